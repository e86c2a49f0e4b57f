/*
 * Adapts the HTTP result of a user info upload to an IUserInfoUpdateCallback, logging each
 * outcome. The response object is discarded on success, and a failure forwards the server's code
 * and message unchanged.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.account.callback.IUserInfoUpdateCallback;

/**
 * 更新用户信息的回调
 */
final class UserInfoUpdateCallback implements HttpCallback {

    private IUserInfoUpdateCallback callback;
    private UserInfoApi userInfoApi;

    UserInfoUpdateCallback(UserInfoApi userInfoApi, IUserInfoUpdateCallback callback) {
        this.userInfoApi = userInfoApi;
        this.callback = callback;
    }

    @Override
    public final void onSucceed(Object resultObj) {
        notifySucceed();
    }

    private void notifySucceed() {
        Logger.d("updateInfo success");
        callback.onUserInfoSucceed();
    }

    @Override
    public final void onFailed(String code, String errorMsg) {
        // The same code and message are logged and then forwarded, so the log matches what the
        // listener receives.
        Logger.e("errorCode: " + code + ", errorMsg: " + errorMsg);
        callback.onUserInfoFailed(code, errorMsg);
    }
}
