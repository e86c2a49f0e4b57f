/*
 * Reports the outcome of a token refresh: success, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.account.callback;

public interface IRefreshTokenCallback {
    void onRefreshTokenSucceed();

    void onRefreshTokenFailed(String errorCode, String errorMsg);
}
