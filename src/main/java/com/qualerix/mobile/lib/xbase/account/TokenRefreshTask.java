/*
 * Runnable that reads the current user from RKAccountCenter and, once the stored expiry has
 * passed, starts a token refresh whose result is only logged.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.database.entity.User;
import com.qualerix.mobile.lib.xbase.account.callback.IRefreshTokenCallback;

/**
 * Background check after a login: refreshes the access token when its saved expiry has passed.
 */
final class TokenRefreshTask implements Runnable {

    @Override
    public void run() {
        User user = RKAccountCenter.getInstance().getUser();
        // Nothing to do without a user; getExpiresIn is compared with epoch seconds, so it must
        // hold an absolute time: with expiry 5000, a clock at 4999 s returns early, and at 5000 s
        // a refresh starts.
        if (user == null || System.currentTimeMillis() / 1000 < user.getExpiresIn()) {
            return;
        }
        Logger.d("The access token is expired, so refresh it.");
        RKAccountCenter.getInstance().refreshToken(new IRefreshTokenCallback() {
            @Override
            public void onRefreshTokenSucceed() {
                Logger.d("Background token refresh succeed.");
            }

            @Override
            public void onRefreshTokenFailed(String errorCode, String errorMsg) {
                Logger.w("Background token refresh failed: " + errorCode + ", " + errorMsg);
            }
        });
    }
}
