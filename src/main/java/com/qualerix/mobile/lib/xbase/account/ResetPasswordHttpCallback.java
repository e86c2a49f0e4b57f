/*
 * Passes a password-reset reply straight to the listener. Any transport success counts as success,
 * because the reply data is never examined. Failures forward the error code and message unchanged.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.account.callback.IResetPasswordResultCallback;

final class ResetPasswordHttpCallback implements HttpCallback {

    private IResetPasswordResultCallback callback;

    ResetPasswordHttpCallback(IResetPasswordResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSucceed(Object data) {
        Logger.d("reset password success");
        callback.onResetPasswordSucceed();
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("reset password failed");
        callback.onResetPasswordFailed(errorCode, errorMsg);
    }
}
