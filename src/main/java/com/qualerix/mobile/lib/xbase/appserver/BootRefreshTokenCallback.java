/*
 * Logs the boot-time token check's outcome, then passes it to the wrapped callback unchanged; no
 * state is touched, and failures keep their code and message.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.account.callback.IRefreshTokenCallback;

/**
 * The boot-time token check's result, logged and handed on.
 */
final class BootRefreshTokenCallback implements IRefreshTokenCallback {

    private final BootHelper bootHelper;
    private final IRefreshTokenCallback callback;

    BootRefreshTokenCallback(BootHelper bootHelper, IRefreshTokenCallback callback) {
        this.bootHelper = bootHelper;
        this.callback = callback;
    }

    @Override
    public void onRefreshTokenSucceed() {
        // A successful refresh is logged as a valid token before the wrapped callback hears of it.
        Logger.d("Boot: the token is valid.");
        callback.onRefreshTokenSucceed();
    }

    @Override
    public void onRefreshTokenFailed(String errorCode, String errorMsg) {
        Logger.w("Boot: the token refresh failed, errorCode: " + errorCode + ", errorMsg: " + errorMsg);
        callback.onRefreshTokenFailed(errorCode, errorMsg);
    }
}
