/*
 * Returns the checked scode on success, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.account.callback;

public interface ICheckScodeResultCallback {
    void onCheckScodeSucceed(String scode);

    void onCheckScodeFailed(String errorCode, String errorMsg);
}
