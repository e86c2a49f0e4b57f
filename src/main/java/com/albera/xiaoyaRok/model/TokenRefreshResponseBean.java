/*
 * Read-only reply; SerializedName maps the snake_case keys onto the camelCase fields.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the token refresh: the new access token, its lifetime in seconds and its user.
 */
@NotProguard
public class TokenRefreshResponseBean {
    @SerializedName("access_token")
    private String accessToken;
    /**
     * A long that is 0 when the key is absent. An expiry instant is the current milliseconds plus
     * expiresIn × 1000; for example, 7200 adds 7,200,000 ms.
     */
    @SerializedName("expires_in")
    private long expiresIn;
    private String uid;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getUid() {
        return uid;
    }
}
