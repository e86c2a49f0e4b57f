/*
 * Runs on the UI thread to tell the login listener held by LoginHttpCallback that the login
 * succeeded.
 */
package com.qualerix.mobile.lib.xbase.account;

final class LoginSucceedRunnable implements Runnable {

    private LoginHttpCallback loginCallback;

    LoginSucceedRunnable(LoginHttpCallback callBack) {
        this.loginCallback = callBack;
    }

    @Override
    public void run() {
        loginCallback.callback.onLoginSucceed();
    }
}
