/*
 * Stand-in for the content open SDK's signed-in token (closed SDK, not served), read from the sign-in result
 * (a Bundle, or its JSON text) with the keys uid, access_token, expires_in (seconds).
 */
package com.ximalaya.ting.android.opensdk.auth.model;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

public class XmlyAuth2AccessToken {
    private String uid, token;
    private long expiresAt;

    public static XmlyAuth2AccessToken parseAccessToken(String json) {
        XmlyAuth2AccessToken t = new XmlyAuth2AccessToken();
        try {
            JSONObject o = new JSONObject(json);
            t.set(o.optString("uid"), o.optString("access_token"), o.optLong("expires_in"));
        } catch (Exception e) {
            // not a token: stays invalid
        }
        return t;
    }

    public static XmlyAuth2AccessToken parseAccessToken(Bundle bundle) {
        XmlyAuth2AccessToken t = new XmlyAuth2AccessToken();
        if (bundle != null) {
            String expiresIn = bundle.getString("expires_in");
            t.set(bundle.getString("uid"), bundle.getString("access_token"),
                    TextUtils.isEmpty(expiresIn) ? 0 : Long.parseLong(expiresIn));
        }
        return t;
    }

    private void set(String uid, String token, long expiresIn) {
        this.uid = uid;
        this.token = token;
        this.expiresAt = System.currentTimeMillis() + expiresIn * 1000;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresAt > System.currentTimeMillis();
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    /** Milliseconds since the epoch when the token runs out. */
    public long getExpiresAt() {
        return expiresAt;
    }
}
