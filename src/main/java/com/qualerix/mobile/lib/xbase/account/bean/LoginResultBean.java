/*
 * Holds the user id, the access and refresh tokens and the expiry from a login answer, with a
 * check that the answer can be used.
 */
package com.qualerix.mobile.lib.xbase.account.bean;

import android.text.TextUtils;

/**
 * The account server's token answer.
 */
public class LoginResultBean {
    private String user_id;
    private String access_token;
    private String refresh_token;
    /**
     * Not checked by isValid, so an answer with 0 here still counts as usable.
     */
    private long expires_in;

    public LoginResultBean() {
    }

    /** A usable answer names the user and both tokens. */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so a missing key and an empty value both
        // make the answer unusable.
        return !TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(refresh_token);
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }
}
