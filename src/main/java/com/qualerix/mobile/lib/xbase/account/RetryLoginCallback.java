/*
 * Adapts the retry login's outcome to the original token-refresh listener, reached through
 * RetryLoginRunnable and RefreshTokenRetryCallback. The caller sees a login success or failure as
 * a refresh success or failure with the same code and message.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.xbase.account.callback.ILoginResultCallback;

final class RetryLoginCallback implements ILoginResultCallback {

    private RetryLoginRunnable retryRunnable;

    RetryLoginCallback(RetryLoginRunnable retryRunnable) {
        this.retryRunnable = retryRunnable;
    }

    @Override
    public void onLoginSucceed() {
        retryRunnable.retryCallback.callback.onRefreshTokenSucceed();
    }

    @Override
    public void onLoginFailed(String errorCode, String errorMsg) {
        retryRunnable.retryCallback.callback.onRefreshTokenFailed(errorCode, errorMsg);
    }
}
