/*
 * Receives the third-party OAuth token as a raw string, parses it from JSON into a ThirdOauthToken
 * and hands that to the caller. An empty string or a failed request is reported through the
 * failure method instead. When the caller's callback is null, results are only logged.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.auth.ThirdOauthToken;
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetThirdOauthTokenCallback;

final class ThirdOauthTokenCallback implements HttpCallback {

    private ThirdAuthHelper helper;
    private IGetThirdOauthTokenCallback callback;

    ThirdOauthTokenCallback(ThirdAuthHelper helper, IGetThirdOauthTokenCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onSucceed(Object data) {
        String thridOauthToken = (String) data;
        Logger.d("getThirdOauthToken success data = " + thridOauthToken);
        // An empty string is reported as a failure with code "-1", and the method returns before
        // any parsing is tried.
        if (TextUtils.isEmpty(thridOauthToken) && callback != null) {
            callback.onGetThirdOauthTokenFailed("-1", "thirdOauthToken is empty");
            return;
        }

        // The response body arrives as text and is parsed here rather than by the HTTP layer,
        // which was asked for a String.
        ThirdOauthToken token = JSONHelper.fromJson(thridOauthToken, ThirdOauthToken.class);
        if (callback != null) {
            callback.onGetThirdOauthTokenSucceed(token);
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("thirdOauth failed ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
        if (callback != null) {
            callback.onGetThirdOauthTokenFailed(errorCode, errorMsg);
        }
    }
}
