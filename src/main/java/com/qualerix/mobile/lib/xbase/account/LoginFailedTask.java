/*
 * Runnable, posted by ThirdLoginCallback to the UI thread, that reports a failed login.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.json.JSONHelper;

final class LoginFailedTask implements Runnable {

    private ThirdLoginCallback owner;
    private String errorMsg;

    LoginFailedTask(ThirdLoginCallback owner, String errorMsg) {
        this.owner = owner;
        this.errorMsg = errorMsg;
    }

    @Override
    public final void run() {
        // The code is the "error" field read from errorMsg as JSON, and the whole message is
        // passed along with it.
        owner.callback.onLoginFailed(JSONHelper.getString(errorMsg, "error"), errorMsg);
    }
}
