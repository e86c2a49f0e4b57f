/*
 * Wraps RKAccountCenter for SMS codes, registration, password login, third-party login, password
 * change and logout, fixing the country code to +86 where one is needed. Both login paths share
 * the isLogin flag: it is checked, then set to true before the request goes out. Each login
 * callback is wrapped in an adapter that receives this manager. Third-party login signs its
 * request with the keys stored by QualerixMobileSDK.init, so init must have run first. The token
 * and user id are read back from RKAccountCenter rather than kept here.
 */
package com.qualerix.mobile.sdk;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.account.ThirdLoginBean;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.IChangePasswordResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ICheckScodeResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IGetScodeResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ILoginResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ILogoutResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IRegisterResultCallback;
import com.qualerix.mobile.lib.xbase.channel.ChannelCenter;
import com.qualerix.mobile.sdk.ut.SDKUTCenter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 账号托管模块
 */
public final class SDKAccountManager {

    /**
     * While true, login and thirdpartyLogin reject new calls. It is package-private, so it is
     * visible to the login adapters constructed with this manager.
     */
    AtomicBoolean isLogin = new AtomicBoolean(false);

    /**
     * When a token is already stored from an earlier session, the channel service starts at once,
     * without a new login.
     */
    SDKAccountManager() {
        if (!TextUtils.isEmpty(getToken()))
            ChannelCenter.getInstance().startService();
    }

    /**
     * 获取短信验证码
     *
     * @param phone    手机号
     * @param callback 回调
     */
    public final void getScode(@NonNull String phone, @NonNull IGetScodeResultCallback callback) {
        // The country code is fixed to +86, so only numbers under that code can be requested.
        RKAccountCenter
                .getInstance()
                .getScode("+86", phone, callback);
    }

    /**
     * 提交短信验证码
     *
     * @param phone    手机号
     * @param scode    验证码
     * @param callback 回调
     */
    public final void checkScode(@NonNull String phone,
                                 @NonNull String scode,
                                 @NonNull ICheckScodeResultCallback callback) {
        RKAccountCenter
                .getInstance()
                .checkScode(scode, phone, callback);
    }

    /**
     * 注册流程
     *
     * @param phone    手机号
     * @param password 密码
     * @param scode    收到的验证码
     * @param icode    图形验证码
     * @param nickname 用户昵称
     * @param callback 回调
     */
    public final void register(@NonNull String phone,
                               @NonNull String password,
                               @NonNull String scode,
                               @NonNull String icode,
                               @NonNull String nickname,
                               @NonNull IRegisterResultCallback callback) {
        // Forwards phone, password and scode, together with the fixed values "+86" and "APP".
        RKAccountCenter
                .getInstance()
                .register(phone, password, scode, "+86", "APP", callback);
    }

    /**
     * 登录
     *
     * @param account  账号
     * @param password 密码
     * @param callback 回调
     */
    public final void login(@NonNull String account,
                            @NonNull String password,
                            @NonNull ILoginResultCallback callback) {
        // A second call while the flag is set fails at once with ERROR_LOGIN_FAILED and never
        // reaches RKAccountCenter.
        if (isLogin.get()) {
            Logger.d("请勿短时间内多次登录");
            callback.onLoginFailed("ERROR_LOGIN_FAILED", "请勿短时间内多次登录");
            return;
        }
        // Set before the request goes out, so a call arriving while it is in flight is rejected.
        isLogin.set(true);
        RKAccountCenter
                .getInstance()
                .login(account, password, new LoginCallbackAdapter(this, callback));
    }

    /**
     * 修改密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param callback    回调
     */
    public final void changePasswd(@NonNull String oldPassword,
                                   @NonNull String newPassword,
                                   @NonNull IChangePasswordResultCallback callback) {
        RKAccountCenter
                .getInstance()
                .changePasswd(oldPassword, newPassword, callback);
    }

    /**
     * 三方登录
     *
     * @param companyUserId 三方用户Id
     * @param token         Token
     * @param callback      回调
     */
    public final void thirdpartyLogin(@NonNull String companyUserId,
                                      @NonNull String token,
                                      @NonNull ILoginResultCallback callback) {

        if (isLogin.get()) {
            Logger.d("请勿短时间内多次登录");
            callback.onLoginFailed("ERROR_LOGIN_FAILED", "请勿短时间内多次登录");
            return;
        }
        isLogin.set(true);
        // sign takes appKey and appSecret from the statics set by QualerixMobileSDK.init; before
        // init they are null.
        ThirdLoginBean thirdLoginBean = ThirdLoginBean
                .newBuilder()
                .accessKey(QualerixMobileSDK.mAccessKey)
                .companyUserId(companyUserId)
                .token(token)
                .sign(QualerixMobileSDK.mAppKey, QualerixMobileSDK.mAppSecret)
                .build();

        RKAccountCenter
                .getInstance()
                .thirdLogin(thirdLoginBean, new ThirdLoginCallbackAdapter(this, callback));
    }

    /**
     * 注销登录
     *
     * @param callback 回调
     */
    public final void logout(@NonNull ILogoutResultCallback callback) {
        RKAccountCenter
                .getInstance()
                .logout(callback);

        // The user id for the analytics event is read right after the logout request is issued.
        SDKUTCenter.accountLogout(RKAccountCenter.getInstance().getUserId());
    }

    /**
     * 获取存储的 Token
     *
     * @return token
     */
    public final String getToken() {
        // An empty or null result is what the constructor treats as having no stored session.
        return RKAccountCenter
                .getInstance()
                .getUserToken();
    }

    public final String getUserId() {
        return RKAccountCenter
                .getInstance()
                .getUserId();
    }
}
