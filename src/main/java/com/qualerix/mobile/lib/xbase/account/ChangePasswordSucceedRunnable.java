/*
 * When run, reports success to the callback held by the owning ChangePasswordHttpCallback, reading
 * that callback only at run time.
 */
package com.qualerix.mobile.lib.xbase.account;

final class ChangePasswordSucceedRunnable implements Runnable {

    private final ChangePasswordHttpCallback owner;

    ChangePasswordSucceedRunnable(ChangePasswordHttpCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onChangePasswordSucceed();
    }
}
