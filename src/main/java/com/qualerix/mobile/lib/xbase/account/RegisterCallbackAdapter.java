/*
 * Adapts an HTTP callback to an IRegisterResultCallback. A success is logged and reported without
 * data, ignoring the response object, and a failure is logged and forwarded with the server's
 * error code and message.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.account.callback.IRegisterResultCallback;

final class RegisterCallbackAdapter implements HttpCallback {

    private IRegisterResultCallback callback;

    RegisterCallbackAdapter(IRegisterResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSucceed(Object o) {
        notifySucceed();
    }

    private void notifySucceed() {
        Logger.i("register is succeed.");
        callback.onRegisterSucceed();
    }

    @Override
    public final void onFailed(String errorCode, String errorMsg) {
        // The code and message are not logged here, only forwarded.
        Logger.e("register is failed.");
        callback.onRegisterFailed(errorCode, errorMsg);
    }
}
