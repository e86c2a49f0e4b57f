/*
 * Turns an HTTP result into a call on IUserInfoResultCallback, calling it directly on whatever
 * thread delivered the result, with no hop to the UI thread as LogoutCallback makes.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.account.bean.UserInfoBean;
import com.qualerix.mobile.lib.xbase.account.callback.IUserInfoResultCallback;

/**
 * Answer of the profile fetch, handed on as a UserInfoBean.
 */
final class GetUserInfoCallback implements HttpCallback<UserInfoBean> {

    private final UserInfoApi userInfoApi;
    private final IUserInfoResultCallback callback;

    GetUserInfoCallback(UserInfoApi userInfoApi, IUserInfoResultCallback callback) {
        this.userInfoApi = userInfoApi;
        this.callback = callback;
    }

    @Override
    public void onSucceed(UserInfoBean userInfo) {
        // A success with no body is reported as failure code "-1", so the caller never receives a
        // null profile.
        if (userInfo == null) {
            callback.onUserInfoFailed("-1", "The user info is empty.");
            return;
        }
        callback.onUserInfoSucceed(userInfo);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        // Logged here, then forwarded unchanged.
        Logger.e("Get user info failed, errorCode: " + errorCode + ", errorMsg: " + errorMsg);
        callback.onUserInfoFailed(errorCode, errorMsg);
    }
}
