/*
 * Carries a token-refresh failure's code and message onto the UI thread. It passes them unchanged
 * to the listener held by RefreshTokenHttpCallback.
 */
package com.qualerix.mobile.lib.xbase.account;

final class RefreshTokenFailedRunnable implements Runnable {

    private RefreshTokenHttpCallback refreshCallback;

    private String errorCode;

    private String errorMsg;

    RefreshTokenFailedRunnable(RefreshTokenHttpCallback callback, String errorCode, String errorMsg) {
        this.refreshCallback = callback;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        refreshCallback.callback.onRefreshTokenFailed(errorCode, errorMsg);
    }
}
