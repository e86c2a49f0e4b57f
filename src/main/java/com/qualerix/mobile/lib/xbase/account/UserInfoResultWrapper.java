/*
 * Stores fetched user info on RKAccountCenter, then tells the caller's callback and posts
 * EventUserInfoChange; failures reach only the callback.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.entity.event.account.EventUserInfoChange;
import com.qualerix.mobile.lib.xbase.account.bean.UserInfoBean;
import com.qualerix.mobile.lib.xbase.account.callback.IUserInfoResultCallback;

import org.greenrobot.eventbus.EventBus;

final class UserInfoResultWrapper implements IUserInfoResultCallback {

    private RKAccountCenter accountCenter;
    private IUserInfoResultCallback callback;

    UserInfoResultWrapper(RKAccountCenter accountCenter, IUserInfoResultCallback callback) {
        this.accountCenter = accountCenter;
        this.callback = callback;
    }

    @Override
    public final void onUserInfoSucceed(UserInfoBean userInfo) {
        // A null result becomes an empty bean, so both accountCenter.userInfo and the callback get
        // a non-null object.
        if (userInfo == null) {
            userInfo = new UserInfoBean();
        }

        accountCenter.userInfo = userInfo;

        if (callback != null) {
            callback.onUserInfoSucceed(userInfo);
        }
        // Posted even when no callback was given.
        EventBus.getDefault().post(new EventUserInfoChange());
    }

    @Override
    public final void onUserInfoFailed(String code, String message) {
        // On failure the stored user info is left as it was, and no change event is posted.
        if (callback != null) {
            callback.onUserInfoFailed(code, message);
        }

    }
}
