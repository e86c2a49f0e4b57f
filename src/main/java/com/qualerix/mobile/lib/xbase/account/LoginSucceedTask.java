/*
 * Runnable, posted by ThirdLoginCallback to the UI thread, that tells the owner's callback the
 * login succeeded.
 */
package com.qualerix.mobile.lib.xbase.account;

final class LoginSucceedTask implements Runnable {

    private ThirdLoginCallback owner;

    LoginSucceedTask(ThirdLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.callback.onLoginSucceed();
    }
}
