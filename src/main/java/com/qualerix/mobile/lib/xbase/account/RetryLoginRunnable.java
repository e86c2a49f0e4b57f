/*
 * Logs in again using the user name and password held in the account center's mUser.
 * RetryLoginCallback relays the result to the original refresh listener.
 */
package com.qualerix.mobile.lib.xbase.account;

final class RetryLoginRunnable implements Runnable {

    final RefreshTokenRetryCallback retryCallback;

    RetryLoginRunnable(RefreshTokenRetryCallback callback) {
        this.retryCallback = callback;
    }

    @Override
    public void run() {
        OAuthRequests.login(retryCallback.accountCenter.mUser.getUserName(),
                retryCallback.accountCenter.mUser.getPassWord(), new RetryLoginCallback(this));
    }
}
