/*
 * Wraps a login result before it reaches the caller. Both outcomes reset the shared isLogin flag
 * on SDKAccountManager. Only success starts the channel service and requests the cloud-alarm
 * device-type list, so alarm calls can pick their path for this user.
 */
package com.qualerix.mobile.sdk;

import com.qualerix.mobile.lib.xbase.account.callback.ILoginResultCallback;
import com.qualerix.mobile.lib.xbase.channel.ChannelCenter;
import com.qualerix.mobile.skill.lib.RKSkillManager;

/**
 * Ends a password login: the login flag is cleared either way; for the signed-in user the
 * channel service starts and the device types with cloud alarms are fetched.
 */
final class LoginCallbackAdapter implements ILoginResultCallback {
    private final SDKAccountManager accountManager;
    private final ILoginResultCallback callback;

    LoginCallbackAdapter(SDKAccountManager accountManager, ILoginResultCallback callback) {
        this.accountManager = accountManager;
        this.callback = callback;
    }

    @Override
    public void onLoginSucceed() {
        // The flag is reset before any other work, so it is already false when the caller hears
        // the result.
        accountManager.isLogin.set(false);
        ChannelCenter.getInstance().startService();
        // This refreshes the data SDKAlarmHelper.isCloud reads, so alarms for the new user follow
        // the right path.
        RKSkillManager.cloudAlarmConfig().getAlarmCloudSupport();
        // The caller is told last, after the channel service has been started.
        callback.onLoginSucceed();
    }

    @Override
    public void onLoginFailed(String errorCode, String errorMsg) {
        accountManager.isLogin.set(false);
        // The failure path skips the channel and alarm setup and passes the error on unchanged.
        callback.onLoginFailed(errorCode, errorMsg);
    }
}
