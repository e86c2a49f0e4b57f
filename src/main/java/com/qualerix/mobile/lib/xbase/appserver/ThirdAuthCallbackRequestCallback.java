/*
 * Turns the redirect request's outcome into a plain done-or-failed signal: the success body is
 * logged but never read, and a failure's code and message are logged and passed on unchanged.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IUploadThirdAuthCallback;

/**
 * Answer of the third-party redirect URI: any success body counts as done.
 */
final class ThirdAuthCallbackRequestCallback implements HttpCallback {

    private final ThirdAuthHelper helper;
    private final IUploadThirdAuthCallback callback;

    ThirdAuthCallbackRequestCallback(ThirdAuthHelper helper, IUploadThirdAuthCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onSucceed(Object response) {
        Logger.d("ThirdAuthCallbackRequestCallback succeed: " + response);
        // Fires for any success response, null included, since nothing in it is checked before the
        // callback is told.
        callback.onSucceed();
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("ThirdAuthCallbackRequestCallback failed, errorCode: " + errorCode + ", errorMsg: " + errorMsg);
        callback.onFailed(errorCode, errorMsg);
    }
}
