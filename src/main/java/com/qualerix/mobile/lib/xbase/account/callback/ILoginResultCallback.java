/*
 * Reports the outcome of a login: success, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.account.callback;

public interface ILoginResultCallback {
    void onLoginSucceed();

    void onLoginFailed(String errorCode, String errorMsg);
}
