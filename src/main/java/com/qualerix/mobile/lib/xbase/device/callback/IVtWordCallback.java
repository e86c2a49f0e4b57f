/*
 * Reports a wake-word request: the word text, or an error.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface IVtWordCallback {
    void onSucceed(String txt);

    void onFailed(String errorCode, String errorMsg);
}
