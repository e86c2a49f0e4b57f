/*
 * Adapts an HTTP callback to an IGetScodeResultCallback. A success is logged and reported with no
 * data, discarding the response object, and a failure is logged and forwards the server's error
 * code and message as given.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.account.callback.IGetScodeResultCallback;

final class GetScodeCallback implements HttpCallback {

    private IGetScodeResultCallback callback;

    GetScodeCallback(IGetScodeResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSucceed(Object o) {
        notifySucceed();
    }

    private void notifySucceed() {
        Logger.d("get scode success");
        callback.onGetScodeSucceed();
    }

    @Override
    public final void onFailed(String errorCode, String errorMsg) {
        // Both values pass through untouched, so the listener sees exactly what the HTTP layer
        // reported.
        Logger.e("get scode onFail, errorCode = " + errorCode + ", errorMsg =" + errorMsg);
        callback.onGetScodeFailed(errorCode, errorMsg);
    }
}
