/*
 * Logs the result of an HTTP request: a success prints the response payload, and a failure prints
 * only the error text, not the code.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;

final class AlienInfoCallback implements HttpCallback {

    private AlienInfoHelper helper;

    AlienInfoCallback(AlienInfoHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onSucceed(Object object) {
        // The cast requires the success payload to be a String; a payload of another type throws
        // ClassCastException here, while null passes through.
        Logger.d("update screen saver info succeed:" ,(String)object);
    }

    private static void logSucceed(String info) {
        Logger.d("update screen saver info succeed:", info);
    }

    @Override
    public final void onFailed(String code, String error) {
        Logger.d("update screen saver info failed:" ,error);
    }
}
