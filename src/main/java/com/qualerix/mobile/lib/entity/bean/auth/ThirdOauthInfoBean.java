/*
 * Has no setters, so the shown code never writes these three fields; they stay null unless filled
 * from outside. BaseBean gives it a JSON toString.
 */
package com.qualerix.mobile.lib.entity.bean.auth;

import android.text.TextUtils;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * A third-party platform's OAuth facts: where to send the result and the app's id and secret there.
 */
public class ThirdOauthInfoBean extends BaseBean {
    private String baseRedirectUri;
    private String baseAppId;
    private String baseAppSecret;

    public String getBaseRedirectUri() {
        return baseRedirectUri;
    }

    public String getBaseAppId() {
        return baseAppId;
    }

    public String getBaseAppSecret() {
        return baseAppSecret;
    }

    public boolean isDataValid() {
        // The redirect URI is not part of the check, so a bean with an id and a secret but no URI
        // still counts as valid.
        return !TextUtils.isEmpty(baseAppId) && !TextUtils.isEmpty(baseAppSecret);
    }
}
