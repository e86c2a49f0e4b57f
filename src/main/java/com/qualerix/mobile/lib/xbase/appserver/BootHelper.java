/*
 * Starts the token refresh for app boot by passing the caller's callback to the account center.
 * The callback is wrapped in a BootRefreshTokenCallback that also holds this helper.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.IRefreshTokenCallback;

/**
 * Boot 启动相关联的 Helper
 */

public class BootHelper {
    private static volatile BootHelper mInstance;

    static BootHelper getInstance() {
        if (mInstance == null) {
            synchronized (BootHelper.class) {
                if (mInstance == null) {
                    mInstance = new BootHelper();
                }
            }
        }
        return mInstance;
    }

    private BootHelper() {

    }

    /**
     * 按需刷新token
     *
     * @param callback
     */
    public void refreshTokenIfNeed(@NonNull IRefreshTokenCallback callback) {
        // Returns at once. The caller's callback is reached only through the wrapper, whenever the
        // account center completes it.
        RKAccountCenter.getInstance().refreshTokenIfNeed(new BootRefreshTokenCallback(this, callback));
    }
}
