/*
 * Handles the response to a login request. A non-empty response that parses into a valid result
 * becomes a User, built from the returned tokens and the credentials passed in at construction.
 * That User is saved, the cached account is refreshed, the background task is started, success is
 * posted to the UI thread and the login is tracked. Empty or invalid responses and transport
 * failures are logged, reported as failures on the UI thread and sent to the UT tracking center.
 */
package com.qualerix.mobile.lib.xbase.account;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.database.entity.User;
import com.qualerix.mobile.lib.xbase.account.bean.LoginResultBean;
import com.qualerix.mobile.lib.xbase.account.callback.ILoginResultCallback;
import com.qualerix.mobile.lib.xbase.phone.PhoneCenter;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;
import com.qualerix.mobile.lib.xbase.ut.RKUTCenter;

final class LoginHttpCallback implements HttpCallback {

    /**
     * Each outcome reaches this callback through runOnUiThread, so its methods run on the UI
     * thread rather than the HTTP thread.
     */
    final ILoginResultCallback callback;

    private String userName;

    private String password;

    LoginHttpCallback(ILoginResultCallback callback, String userName, String password) {
        this.callback = callback;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void onSucceed(Object data) {
        // The cast assumes the HTTP layer delivers the body as a String; any other type throws
        // ClassCastException here.
        String response = (String) data;
        Logger.i("The login is succeed.");
        if (TextUtils.isEmpty(response)) {
            Logger.e("Login failed.");
            ThreadPoolHelper.getInstance().runOnUiThread(() -> callback.onLoginFailed("LOGIN_FAILED", "The login response is invalid."));
            RKUTCenter.accountLoginFailed("The login response data is null");
        } else {
            LoginResultBean resultBean = JSONHelper.fromJson(response, LoginResultBean.class);
            // A null bean and one failing isValid take the same failure path as an empty response,
            // with the same code and UT message.
            if (resultBean != null && resultBean.isValid()) {
                User user = new User();
                user.setUserId(resultBean.getUser_id());
                user.setAccessToken(resultBean.getAccess_token());
                user.setRefreshToken(resultBean.getRefresh_token());
                user.setExpiresIn(OAuthRequests.toExpiresAt(resultBean.getExpires_in()));
                user.setUserName(userName);
                user.setPassWord(password);

                RKStorageCenter.getInstance().save(user);
                // Refresh the cache user.
                RKAccountCenter.getInstance().refreshCacheUser();
                // Start the background task.
                OAuthRequests.startBackgroundTask();
                // Callback the result.
                ThreadPoolHelper.getInstance().runOnUiThread(new LoginSucceedRunnable(this));

                // 登录UT
                RKUTCenter.userLogin(user.toInfo(), PhoneCenter.Companion.getInfo().toString());
            } else {
                Logger.e("Login failed.");
                ThreadPoolHelper.getInstance().runOnUiThread(() -> callback.onLoginFailed("LOGIN_FAILED", "The login response is invalid."));
                RKUTCenter.accountLoginFailed("The login response data is null");
            }

        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("The login failed, errorCode: " + errorCode + " ,ErrorMsg: " + errorMsg);
        // Only errorMsg is passed on to the failure runnable and the UT center; errorCode only
        // appears in the log.
        ThreadPoolHelper.getInstance().runOnUiThread(new LoginFailedRunnable(this, errorMsg));
        RKUTCenter.accountLoginFailed(errorMsg);
    }

}
