/*
 * Stand-in for the content open SDK's sign-in settings (closed SDK, not served): app key, redirect URL, scope.
 */
package com.ximalaya.ting.android.opensdk.auth.model;

import android.content.Context;
import android.provider.Settings;

public class XmlyAuthInfo {
    private final Context context;
    private final String appKey, redirectUrl, scope;

    public XmlyAuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.context = context;
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getScope() {
        return scope;
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
