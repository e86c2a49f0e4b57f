/*
 * Turns the bind upload's outcome into a plain done-or-failed signal for the wrapped callback; the
 * response is logged, not read, and a failure's code and message are logged and passed on.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IUploadThirdAuthCallback;

/**
 * Answer of the third-party redirect URI: any success body counts as done.
 */
final class UploadThirdAuthBindCallback implements HttpCallback {

    private final ThirdAuthHelper helper;
    private final IUploadThirdAuthCallback callback;

    UploadThirdAuthBindCallback(ThirdAuthHelper helper, IUploadThirdAuthCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onSucceed(Object response) {
        Logger.d("UploadThirdAuthBindCallback succeed: " + response);
        // Reached for any success response, null included, since nothing in it is checked.
        callback.onSucceed();
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("UploadThirdAuthBindCallback failed, errorCode: " + errorCode + ", errorMsg: " + errorMsg);
        callback.onFailed(errorCode, errorMsg);
    }
}
