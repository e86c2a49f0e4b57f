/*
 * Delivers a login failure to the caller's listener on the UI thread. The error code is read from
 * the "error" field of the failure message treated as JSON, and the full message is passed as the
 * text.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.json.JSONHelper;

final class LoginFailedRunnable implements Runnable {

    private LoginHttpCallback loginCallback;

    private String errorMsg;

    LoginFailedRunnable(LoginHttpCallback callback, String errorMsg) {
        this.loginCallback = callback;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        loginCallback.callback.onLoginFailed(JSONHelper.getString(errorMsg, "error"), errorMsg);

    }
}
