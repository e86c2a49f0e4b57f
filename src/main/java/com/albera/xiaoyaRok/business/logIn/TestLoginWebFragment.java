/*
 * Watches the web view's navigations for the token redirect. It exchanges the code through
 * XmlySDKManager, then signs the device SDK in with the token serialised back to JSON. A failed
 * exchange and both sign-in callbacks end in finishWith, which posts the outcome and closes the
 * page.
 */
package com.albera.xiaoyaRok.business.logIn;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.albera.xiaoyaRok.base.fragment.WebViewFragment;
import com.albera.xiaoyaRok.constant.BaseConstant;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.util.LogUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * Sign-in web page of the test environment (argument "url"). When the page redirects to the
 * app's redirect address with an authorization code, the code is exchanged for a token, the app
 * signs in with it, a LoginEvent tells the entry page how it went, and this page closes.
 */
public class TestLoginWebFragment extends WebViewFragment {
    private static final String TAG = TestLoginWebFragment.class.getSimpleName();

    public static class LoginEvent {
        private final boolean success;

        public LoginEvent(boolean success) {
            this.success = success;
        }

        public boolean getSuccess() {
            return success;
        }
    }

    @Override
    public boolean handleCustomScheme(WebView webView, String url) {
        // Any other address, or a redirect without a code, goes to the base handling. For example,
        // a redirect ending in "?code=abc" yields code "abc" and is consumed here.
        if (!TextUtils.isEmpty(url) && url.startsWith(BaseConstant.getAccessTokenUrl())) {
            String code = Uri.parse(url).getQueryParameter("code");
            if (!TextUtils.isEmpty(code)) {
                signIn(code);
                return true;
            }
        }
        return super.handleCustomScheme(webView, url);
    }

    private void signIn(String code) {
        // bindToLifecycle stops the exchange when the fragment's lifecycle ends, so no result
        // arrives for a page that is gone.
        XmlySDKManager.getInstanceForDevice().requestTestToken(code).compose(bindToLifecycle())
                .subscribe(token -> XmlySDKManager.getInstanceForDevice().authorizeWithToken(new Gson().toJson(token),
                        new XmlySDKManager.XMSDKCallBack() {
                            @Override
                            public void onFail(String errMsg) {
                                finishWith(false);
                            }

                            @Override
                            public void onLoginSucceed() {
                                finishWith(true);
                            }
                        }), throwable -> {
                    LogUtil.error(TAG, "requestTestToken: " + throwable.getMessage());
                    finishWith(false);
                });
    }

    private void finishWith(boolean success) {
        // Posted before closing, so the result goes out even when the activity is already gone and
        // nothing can be closed.
        EventBus.getDefault().post(new LoginEvent(success));
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> finishFragment(true));
        }
    }
}
