/*
 * Adapts an HTTP callback to an ICheckScodeResultCallback, logging each outcome and forwarding it
 * unchanged. The checked scode is kept from construction so the success notification can hand it
 * back, since the response object itself is ignored.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.account.callback.ICheckScodeResultCallback;

final class CheckScodeCallback implements HttpCallback {

    private ICheckScodeResultCallback callback;
    /**
     * Echoed to onCheckScodeSucceed; it is never sent or changed in this class.
     */
    private String scode;

    CheckScodeCallback(ICheckScodeResultCallback callback, String scode) {
        this.callback = callback;
        this.scode = scode;
    }

    @Override
    public final void onSucceed(Object o) {
        notifySucceed();
    }

    private void notifySucceed() {
        Logger.d("check scode success");
        callback.onCheckScodeSucceed(scode);
    }

    @Override
    public final void onFailed(String errorCode, String errorMsg) {
        Logger.e("check scode onFail, errorCode = " + errorCode + ", errorMsg =" + errorMsg);
        callback.onCheckScodeFailed(errorCode, errorMsg);
    }
}
