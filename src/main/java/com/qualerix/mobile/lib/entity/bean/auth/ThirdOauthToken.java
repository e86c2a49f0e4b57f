/*
 * Holds an access token, a refresh token and expiresIn, each set on its own. expiresIn is a
 * primitive long that reads 0 until set, and BaseBean makes toString the bean's JSON.
 */
package com.qualerix.mobile.lib.entity.bean.auth;

import com.qualerix.mobile.lib.entity.BaseBean;

public class ThirdOauthToken extends BaseBean {
    private String accessToken;
    private String refreshToken;
    private long expiresIn;

    public ThirdOauthToken() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
