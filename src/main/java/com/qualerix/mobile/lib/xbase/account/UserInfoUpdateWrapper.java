/*
 * Applies a successful user info update to the info cached on RKAccountCenter, then posts
 * EventUserInfoChange. It uses the birthday, sex and nick captured when the update was sent.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.entity.event.account.EventUserInfoChange;
import com.qualerix.mobile.lib.xbase.account.callback.IUserInfoUpdateCallback;

import org.greenrobot.eventbus.EventBus;

final class UserInfoUpdateWrapper implements IUserInfoUpdateCallback {

    private RKAccountCenter accountCenter;
    private IUserInfoUpdateCallback callback;
    private String birthday;
    private String sex;
    private String nick;

    UserInfoUpdateWrapper(RKAccountCenter accountCenter, IUserInfoUpdateCallback callback, String birthday, String sex, String nick) {
        this.accountCenter = accountCenter;
        this.callback = callback;
        this.birthday = birthday;
        this.sex = sex;
        this.nick = nick;
    }

    @Override
    public final void onUserInfoSucceed() {
        // The callback runs before the cached fields change, so during it accountCenter.userInfo
        // still holds the old values.
        callback.onUserInfoSucceed();

        // With no cached info nothing is stored, though the change event is still posted.
        if (accountCenter.userInfo != null) {
            accountCenter.userInfo.setBirthday(birthday);
            accountCenter.userInfo.setSex(sex);
            accountCenter.userInfo.setNick(nick);
        }

        EventBus.getDefault().post(new EventUserInfoChange());
    }

    @Override
    public final void onUserInfoFailed(String code, String message) {

        callback.onUserInfoFailed(code, message);
    }
}
