/*
 * Handles the server's answer to a password-change request. On success it writes the new password
 * into the stored user record and then posts a success runnable to the UI thread. On failure it
 * logs the error code and message and posts a failure runnable that carries them.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.database.entity.User;
import com.qualerix.mobile.lib.xbase.account.callback.IChangePasswordResultCallback;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

final class ChangePasswordHttpCallback implements HttpCallback {

    private String newPassword;

    /**
     * Package-visible and final so that the runnables built with this instance can reach the
     * caller's listener and report back to it.
     */
    final IChangePasswordResultCallback callback;

    ChangePasswordHttpCallback(String newPassword, IChangePasswordResultCallback callback) {
        this.newPassword = newPassword;
        this.callback = callback;
    }

    @Override
    public void onSucceed(Object data) {
        Logger.d("Change password succeed.");
        // The stored user is updated before the success runnable is posted, so the new password is
        // already in storage when the listener is notified.
        User user = RKStorageCenter.getInstance().getUser();
        user.setPassWord(newPassword);
        RKStorageCenter.getInstance().save(user);
        ThreadPoolHelper.getInstance().runOnUiThread(new ChangePasswordSucceedRunnable(this));
    }

    private void updateCachedPassword() {
        Logger.d("Change password succeed.");
        User user = RKStorageCenter.getInstance().getUser();
        user.setPassWord(newPassword);
        RKStorageCenter.getInstance().save(user);
        ThreadPoolHelper.getInstance().runOnUiThread(new ChangePasswordSucceedRunnable(this));
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e(String.format("change password failed. errorCode:%1$s ; errorMsg:%2$s", errorCode, errorMsg));
        ThreadPoolHelper.getInstance().runOnUiThread(new ChangePasswordFailedRunnable(this, errorCode, errorMsg));
    }

}
