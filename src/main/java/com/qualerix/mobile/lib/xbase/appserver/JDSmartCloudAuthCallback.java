/*
 * Forwards the authorisation lookup's success response to the waiting callback as a String, and
 * logs a failure before passing its code and message on.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IGetThirdAuthInfoCallback;

/**
 * Answer of the smart-cloud authorisation lookup, handed on as its text.
 */
final class JDSmartCloudAuthCallback implements HttpCallback {

    private final ThirdAuthHelper helper;
    private final IGetThirdAuthInfoCallback callback;

    JDSmartCloudAuthCallback(ThirdAuthHelper helper, IGetThirdAuthInfoCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onSucceed(Object response) {
        // The response must be a String or null; with AppServerAdapter and no type, empty or
        // absent data arrives here as null and is passed on as null.
        callback.onSucceed((String) response);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("Get the third auth info failed, errorCode: " + errorCode + ", errorMsg: " + errorMsg);
        callback.onFailed(errorCode, errorMsg);
    }
}
