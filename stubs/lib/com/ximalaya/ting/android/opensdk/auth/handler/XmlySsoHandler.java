/*
 * Stand-in for the content open SDK's single sign-on handler (closed SDK, not served); a plain sign-in stand-in.
 * authorize() asks for the content sign-in page (intent ACTION_SIGN_IN, for result REQUEST_CODE); its result,
 * handed to authorizeCallBack(), names the user (extra "uid"), and the content server grants a token for that
 * user (POST oauth2/sso_token). The token is kept by AccessTokenManager and given to the listener on the main
 * thread as a Bundle (uid, access_token, refresh_token, expires_in). A result other than RESULT_OK cancels.
 */
package com.ximalaya.ting.android.opensdk.auth.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class XmlySsoHandler {
    public static final String ACTION_SIGN_IN = "com.ximalaya.ting.android.opensdk.action.SIGN_IN";
    public static final int REQUEST_CODE = 3201;
    private final Activity activity;
    private final XmlyAuthInfo authInfo;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IXmlyAuthListener listener;

    public XmlySsoHandler(Activity activity, XmlyAuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(IXmlyAuthListener listener) {
        this.listener = listener;
        Intent intent = new Intent(ACTION_SIGN_IN).putExtra("app_key", authInfo.getAppKey())
                .putExtra("redirect_uri", authInfo.getRedirectUrl()).putExtra("scope", authInfo.getScope());
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            listener.onXmlyException(new XmlyException("no sign-in page: " + e.getMessage()));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) return;
        final IXmlyAuthListener l = listener;
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("uid") == null) {
            l.onCancel();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", data.getStringExtra("uid"));
        params.put("redirect_uri", String.valueOf(authInfo.getRedirectUrl()));
        CommonRequest.basePostRequest(CommonRequest.getInstanse().getHost() + "oauth2/sso_token", params,
                new IDataCallBack<Bundle>() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        AccessTokenManager.getInstanse().setAccessTokenAndUid(bundle.getString("access_token"),
                                bundle.getString("refresh_token"), bundle.getString("uid"));
                        main.post(() -> l.onComplete(bundle));
                    }

                    @Override
                    public void onError(int code, String message) {
                        main.post(() -> l.onXmlyException(new XmlyException(code + ": " + message)));
                    }
                }, body -> {
                    JSONObject o = new JSONObject(body);
                    Bundle bundle = new Bundle();
                    for (String key : new String[]{"uid", "access_token", "refresh_token", "expires_in"}) {
                        bundle.putString(key, o.getString(key));
                    }
                    return bundle;
                });
    }
}
