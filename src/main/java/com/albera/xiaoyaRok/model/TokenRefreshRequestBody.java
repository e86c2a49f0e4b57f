/*
 * Mutable request body whose fields are set one by one before sending. sig is computed over the
 * other three, so it has to be set after them; changing any of them later leaves it stale.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the content-account token refresh: the current token, its user, this phone's id and a
 * signature over the three.
 */
@NotProguard
public class TokenRefreshRequestBody {
    /**
     * SerializedName maps the camelCase fields to the access_token and device_id keys, while uid
     * and sig use their field names as keys.
     */
    @SerializedName("access_token")
    private String accessToken;
    private String uid;
    @SerializedName("device_id")
    private String deviceId;
    private String sig;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }
}
