/*
 * Lazily created singleton that stores and fetches the user's info through the app service.
 * Uploads go as a POST form parameter and are answered as a String, while fetches are GETs mapped
 * to UserInfoBean. Both ask the HTTP layer to call back on the UI thread, through adapter
 * callbacks that receive this instance.
 */
package com.qualerix.mobile.lib.xbase.account;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.account.bean.UserInfoBean;
import com.qualerix.mobile.lib.xbase.account.callback.IUserInfoResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IUserInfoUpdateCallback;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

class UserInfoApi {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UserInfoApi instance;

    private UserInfoApi() {

    }

    public static UserInfoApi getInstance() {
        if (instance == null) {
            synchronized (UserInfoApi.class) {
                if (instance == null) {
                    instance = new UserInfoApi();
                }
            }
        }
        return instance;
    }


    /**
     * 上传用户Info
     */
    public final void updateUserInfo(String info, final IUserInfoUpdateCallback callback) {
        // An empty or null info fails synchronously with code "-1" and sends nothing; the callback
        // must be non-null here.
        if (TextUtils.isEmpty(info)) {
            Logger.e("parameter can't be Null.");
            callback.onUserInfoFailed("-1", "parameter info can't be Null");
            return;
        }
        ((PostRequest) ((PostRequest) HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/account/storeUserInfos"))
                .param("info", info))
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new UserInfoUpdateCallback(this, callback));
    }

    /**
     * 获取 userInfo
     */
    public final void fetchUserInfo(final IUserInfoResultCallback callback) {
        HttpRequest.get().url(RKEnvManager.app().getAPPServiceUrl() + "/v2.1/account/getUserInfos")
                .callbackOnUiThread()
                .build()
                .enqueue(UserInfoBean.class, new GetUserInfoCallback(this, callback));
    }


}
