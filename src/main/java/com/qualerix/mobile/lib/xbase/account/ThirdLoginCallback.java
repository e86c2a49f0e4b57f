/*
 * Turns a third-party bind response into a stored login. A valid LoginResultBean becomes a User
 * that is saved; the account cache is then refreshed, the background refresh task started and
 * success posted. Empty or invalid bodies and HTTP failures become failures, and all outcomes are
 * delivered via the UI thread.
 */
package com.qualerix.mobile.lib.xbase.account;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.database.entity.User;
import com.qualerix.mobile.lib.entity.bean.account.ThirdLoginBean;
import com.qualerix.mobile.lib.xbase.account.bean.LoginResultBean;
import com.qualerix.mobile.lib.xbase.account.callback.ILoginResultCallback;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

final class ThirdLoginCallback implements HttpCallback {

    /**
     * Package-private so LoginSucceedTask and LoginFailedTask can reach it through their owner
     * reference.
     */
    final ILoginResultCallback callback;

    private ThirdLoginBean bean;

    ThirdLoginCallback(ILoginResultCallback callback, ThirdLoginBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public final void onSucceed(Object o) {
        // Expects the response body as a String; any other type would fail the cast.
        handleLoginResponse((String) o);
    }

    private void handleLoginResponse(String json) {
        Logger.i("The login is succeed.");
        // Every outcome, these failure paths too, reaches the callback on the UI thread.
        if (TextUtils.isEmpty(json)) {
            Logger.e("Login failed.");
            ThreadPoolHelper.getInstance().runOnUiThread(() -> callback.onLoginFailed("ACCOUNT_LOGIN_FAILED", "The login response is invalid."));
            return;
        }
        LoginResultBean response = JSONHelper.fromJson(json, LoginResultBean.class);
        // Null and invalid results give the same failure code and message as an empty body.
        if (response == null || !response.isValid()) {
            Logger.e("Login failed.");
            ThreadPoolHelper.getInstance().runOnUiThread(() -> callback.onLoginFailed("ACCOUNT_LOGIN_FAILED", "The login response is invalid."));
            return;
        }
        User user = new User();
        user.setUserId(response.getUser_id());
        user.setAccessToken(response.getAccess_token());
        user.setRefreshToken(response.getRefresh_token());
        // Stored as an absolute time one hour early, not as the raw lifetime from the response.
        user.setExpiresIn(OAuthRequests.toExpiresAt(response.getExpires_in()));
        // The name comes from the request's company user id, not from the response.
        user.setUserName(bean.getCompanyUserId());

        RKStorageCenter.getInstance().save(user);

        RKAccountCenter.getInstance().refreshCacheUser();

        OAuthRequests.startBackgroundTask();

        // Posted last, after the user is stored and the refresh task has started.
        ThreadPoolHelper.getInstance().runOnUiThread(new LoginSucceedTask(this));
    }

    @Override
    public final void onFailed(String errorCode, String errorMsg) {
        Logger.e("The login failed, errorCode: " + errorCode + " ,ErrorMsg: " + errorMsg);
        // Only the message is forwarded. The error code is just logged, and LoginFailedTask
        // derives a code from the message.
        ThreadPoolHelper.getInstance().runOnUiThread(new LoginFailedTask(this, errorMsg));
    }
}
