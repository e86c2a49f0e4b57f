/*
 * Static entry points for the account service's OAuth calls: a password-grant login and a
 * refresh-token grant, both posted as form bodies to the token path, and a revoke on logout. Each
 * request is enqueued with a dedicated HttpCallback that reports to the caller's listener. Logout
 * clears stored user info and releases the base library before any network call.
 * startBackgroundTask hands a TokenRefreshTask to the shared thread pool, and toExpiresAt computes
 * the absolute expiry that ThirdLoginCallback stores.
 */
package com.qualerix.mobile.lib.xbase.account;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.base.util.SystemUtils;
import com.qualerix.mobile.lib.xbase.account.callback.ILoginResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ILogoutResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IRefreshTokenCallback;
import com.qualerix.mobile.lib.xbase.app.AppCenter;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

final class OAuthRequests {

    private OAuthRequests() {
    }

    private static final String TOKEN_PATH = "/oauth/token.do";

    private static final String REVOKE_PATH = "/oauth/revoke.do";

    /**
     * Sends the app key and secret from AppCenter, client_type 1 and the device IMEI with the
     * credentials; LoginHttpCallback also receives user and pwd.
     */
    static void login(@NonNull String user, @NonNull String pwd, @NonNull ILoginResultCallback callback) {
        Logger.d("Start to login.");
        ((PostRequest) HttpRequest.post()
                .url(RKEnvManager.app().getAccountServiceUrl() + TOKEN_PATH))
                .body("grant_type", "password")
                .body("client_id", AppCenter.Companion.getInfo().getAppKey())
                .body("client_secret", AppCenter.Companion.getInfo().getAppSecret())
                .body("client_type", 1)
                .body("device_id", SystemUtils.getIMEI())
                .body("username", user)
                .body("password", pwd)
                .build()
                .enqueue(new LoginHttpCallback(callback, user, pwd));
    }

    /**
     * Unlike login, this sends only the client credentials and the refresh token, with no
     * client_type or device_id.
     */
    static void refreshToken(@NonNull String refreshToken, @NonNull IRefreshTokenCallback callback) {
        ((PostRequest) HttpRequest.post()
                .url(RKEnvManager.app().getAccountServiceUrl() + TOKEN_PATH))
                .body("grant_type", "refresh_token")
                .body("client_id", AppCenter.Companion.getInfo().getAppKey())
                .body("client_secret", AppCenter.Companion.getInfo().getAppSecret())
                .body("refresh_token", refreshToken)
                .build()
                .enqueue(new RefreshTokenHttpCallback(callback));
    }

    static void logout(@NonNull ILogoutResultCallback callback) {
        Logger.d("Start to logout the account.");
        // Captured before local state is cleared, so the revoke request can still carry it.
        String token = RKAccountCenter.getInstance().getUserToken();
        RKStorageCenter.getInstance().clearUserInfo();
        BaseLibrary.release();
        // With no token the local cleanup has still happened, but no request is sent and the
        // callback is not called.
        if (TextUtils.isEmpty(token)) {
            Logger.w("The session is empty.");
            return;
        }
        ((PostRequest) HttpRequest.post()
                .url(RKEnvManager.app().getAccountServiceUrl() + REVOKE_PATH))
                .body("client_id", "YOUR_CLIENT_ID")
                .body("client_secret", "YOUR_CLIENT_SECRET")
                .body("token", token)
                .build()
                .enqueue(new LogoutCallback(callback));
    }

    static void startBackgroundTask() {
        ThreadPoolHelper.getInstance().threadExecute(new TokenRefreshTask());
    }

    /**
     * Returns epoch seconds one hour before the real expiry; for example, expiresIn 7200 at a
     * clock of 1,000,000 s gives 1,000,000 + 7200 - 3600 = 1,003,600.
     */
    static long toExpiresAt(long expiresIn) {
        // 减1个小时
        return (System.currentTimeMillis() / 1000) + expiresIn - 3600;
    }
}
