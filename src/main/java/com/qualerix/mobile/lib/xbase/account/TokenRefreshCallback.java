/*
 * Wraps a caller's refresh callback: on success RKAccountCenter reloads its cached user from
 * storage and only then is the caller told; on failure the code and message are logged and passed
 * on unchanged, leaving the cache alone.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.account.callback.IRefreshTokenCallback;

/**
 * Result of a queued token refresh: on success the cached user is read again from storage before
 * the caller hears of it.
 */
final class TokenRefreshCallback implements IRefreshTokenCallback {

    private final RKAccountCenter accountCenter;
    private final IRefreshTokenCallback callback;

    TokenRefreshCallback(RKAccountCenter accountCenter, IRefreshTokenCallback callback) {
        this.accountCenter = accountCenter;
        this.callback = callback;
    }

    @Override
    public void onRefreshTokenSucceed() {
        Logger.d("The token refresh is succeed.");
        // Comes first so the caller's success handler already sees the reloaded user.
        accountCenter.refreshCacheUser();
        callback.onRefreshTokenSucceed();
    }

    @Override
    public void onRefreshTokenFailed(String errorCode, String errorMsg) {
        Logger.w("The token refresh failed: " + errorCode + ", " + errorMsg);
        callback.onRefreshTokenFailed(errorCode, errorMsg);
    }
}
