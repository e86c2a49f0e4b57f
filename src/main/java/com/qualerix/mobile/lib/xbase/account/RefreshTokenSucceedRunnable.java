/*
 * Runs on the UI thread and tells the listener held by RefreshTokenHttpCallback that the token
 * refresh succeeded.
 */
package com.qualerix.mobile.lib.xbase.account;

final class RefreshTokenSucceedRunnable implements Runnable {

    private RefreshTokenHttpCallback refreshCallback;

    RefreshTokenSucceedRunnable(RefreshTokenHttpCallback callback) {
        this.refreshCallback = callback;
    }

    @Override
    public void run() {
        refreshCallback.callback.onRefreshTokenSucceed();
    }
}
