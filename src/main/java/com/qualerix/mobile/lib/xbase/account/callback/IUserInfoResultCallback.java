/*
 * Delivers the fetched UserInfoBean on success, or the error code and message.
 */
package com.qualerix.mobile.lib.xbase.account.callback;

import com.qualerix.mobile.lib.xbase.account.bean.UserInfoBean;

public interface IUserInfoResultCallback {
    void onUserInfoSucceed(UserInfoBean userInfo);

    void onUserInfoFailed(String errorCode, String errorMsg);
}
