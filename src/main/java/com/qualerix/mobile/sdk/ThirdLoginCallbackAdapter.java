package com.qualerix.mobile.sdk;

import com.qualerix.mobile.lib.xbase.account.callback.ILoginResultCallback;
import com.qualerix.mobile.lib.xbase.channel.ChannelCenter;

/**
 * Ends a third-party (company) login: the login flag is cleared either way, and a signed-in user's channel
 * service is started.
 */
final class ThirdLoginCallbackAdapter implements ILoginResultCallback {
    private final SDKAccountManager accountManager;
    private final ILoginResultCallback callback;

    ThirdLoginCallbackAdapter(SDKAccountManager accountManager, ILoginResultCallback callback) {
        this.accountManager = accountManager;
        this.callback = callback;
    }

    @Override
    public void onLoginSucceed() {
        accountManager.isLogin.set(false);
        ChannelCenter.getInstance().startService();
        callback.onLoginSucceed();
    }

    @Override
    public void onLoginFailed(String errorCode, String errorMsg) {
        accountManager.isLogin.set(false);
        callback.onLoginFailed(errorCode, errorMsg);
    }
}
