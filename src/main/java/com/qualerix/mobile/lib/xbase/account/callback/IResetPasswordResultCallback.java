/*
 * Reports the outcome of a password reset: success, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.account.callback;

public interface IResetPasswordResultCallback {
    void onResetPasswordSucceed();

    void onResetPasswordFailed(String errorCode, String errorMsg);
}
