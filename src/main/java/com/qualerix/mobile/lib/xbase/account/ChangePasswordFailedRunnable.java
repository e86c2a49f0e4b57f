/*
 * Holds an error code and message and, when run, passes both to the callback of the owning
 * ChangePasswordHttpCallback.
 */
package com.qualerix.mobile.lib.xbase.account;

final class ChangePasswordFailedRunnable implements Runnable {

    private final ChangePasswordHttpCallback owner;
    private final String errorCode;
    private final String errorMsg;

    ChangePasswordFailedRunnable(ChangePasswordHttpCallback owner, String errorCode, String errorMsg) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        // The owner's callback is read when run() executes, not when this object is built.
        owner.callback.onChangePasswordFailed(errorCode, errorMsg);
    }
}
