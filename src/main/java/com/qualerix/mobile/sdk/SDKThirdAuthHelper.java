/*
 * Passes the account type and callback straight to the library's third-auth service; nothing is
 * checked or changed here.
 */
package com.qualerix.mobile.sdk;

import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.xbase.appserver.RKAppServerManager;
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IUnbindAuthCallback;

/**
 * 第三方授权辅助方法: unbinds a third-party account ("WX", "QQ", "XMLY") from the user.
 */
public final class SDKThirdAuthHelper {

    SDKThirdAuthHelper() {
    }

    public final void unbindThirdAuth(@NonNull String type, @NonNull IUnbindAuthCallback callback) {
        // The type string is not validated here; it goes to the server exactly as given.
        RKAppServerManager.thirdAuth().unbindThirdAuth(type, callback);
    }
}
