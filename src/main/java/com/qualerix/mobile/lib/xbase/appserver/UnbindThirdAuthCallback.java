/*
 * Reports the outcome of unbinding one third-party authorisation and uses the type only in its log
 * lines; the success string is ignored, and failures are passed on with their code and message.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IUnbindAuthCallback;

/**
 * Answer of unbinding one third-party authorisation ("WX", "QQ", "XMLY").
 */
final class UnbindThirdAuthCallback implements HttpCallback<String> {

    private final ThirdAuthHelper helper;
    /**
     * Kept for logging only; it never reaches the wrapped callback.
     */
    private final String type;
    private final IUnbindAuthCallback callback;

    UnbindThirdAuthCallback(ThirdAuthHelper helper, String type, IUnbindAuthCallback callback) {
        this.helper = helper;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onSucceed(String response) {
        Logger.d("Unbind the third auth " + type + " succeed.");
        // Called even when the response text is null, since it is not read.
        callback.onSucceed();
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("Unbind the third auth " + type + " failed, errorCode: " + errorCode + ", errorMsg: " + errorMsg);
        callback.onFailed(errorCode, errorMsg);
    }
}
