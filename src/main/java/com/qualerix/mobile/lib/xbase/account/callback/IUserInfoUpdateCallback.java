/*
 * Reports whether a user info update worked, or its error code and message.
 */
package com.qualerix.mobile.lib.xbase.account.callback;

public interface IUserInfoUpdateCallback {
    void onUserInfoSucceed();

    void onUserInfoFailed(String errorCode, String errorMsg);
}
