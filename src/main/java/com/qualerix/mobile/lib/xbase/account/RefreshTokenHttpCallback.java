/*
 * Applies a token-refresh reply to the stored user. A non-empty reply that parses into a valid
 * LoginResultBean replaces the access token, refresh token and expiry of the existing stored user
 * and updates it. The account center's cached user is then refreshed, and
 * RefreshTokenSucceedRunnable is posted to the UI thread. An empty reply, an invalid reply or a
 * transport failure ends in onRefreshTokenFailed.
 */
package com.qualerix.mobile.lib.xbase.account;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.database.entity.User;
import com.qualerix.mobile.lib.xbase.account.bean.LoginResultBean;
import com.qualerix.mobile.lib.xbase.account.callback.IRefreshTokenCallback;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

/**
 * Refresh the token callback.
 */
final class RefreshTokenHttpCallback implements HttpCallback {

    /**
     * Package-visible so that the succeed and failed runnables can reach the listener.
     */
    final IRefreshTokenCallback callback;

    RefreshTokenHttpCallback(IRefreshTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSucceed(Object data) {
        String response = (String) data;
        Logger.i("Refresh the token is succeed.");
        if (TextUtils.isEmpty(response)) {
            Logger.e("Refresh the token failed.");
            // Parsing problems are reported directly with "-1" and
            // "REFRESH_TOKEN_RESPONSE_INVALID". They do not go through the UI-thread runnable used
            // for transport failures.
            callback.onRefreshTokenFailed("-1", "REFRESH_TOKEN_RESPONSE_INVALID");
        } else {
            LoginResultBean resultBean = JSONHelper.fromJson(response, LoginResultBean.class);
            if (resultBean != null && resultBean.isValid()) {
                // Unlike login, this modifies the existing stored user and uses update rather than
                // save. The user name and password kept in it are left as they were.
                User user = RKStorageCenter.getInstance().getUser();
                user.setAccessToken(resultBean.getAccess_token());
                user.setRefreshToken(resultBean.getRefresh_token());
                user.setExpiresIn(OAuthRequests.toExpiresAt(resultBean.getExpires_in()));
                RKStorageCenter.getInstance().update(user);
                RKAccountCenter.getInstance().refreshCacheUser();
                // UI Thread pool
                ThreadPoolHelper.getInstance().runOnUiThread(new RefreshTokenSucceedRunnable(this));
            } else {
                Logger.e("Refresh the token failed.");
                callback.onRefreshTokenFailed("-1", "REFRESH_TOKEN_RESPONSE_INVALID");
            }

        }

    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("Refresh the token failed, errorCode: " + errorCode + " ,errorMsg: " + errorMsg);
        ThreadPoolHelper.getInstance().runOnUiThread(new RefreshTokenFailedRunnable(this, errorCode, errorMsg));
    }
}
