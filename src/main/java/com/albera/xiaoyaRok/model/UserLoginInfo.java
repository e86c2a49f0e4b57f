/*
 * Mutable uid and sign-in flag; hasLogin defaults to false, so an entry made with only setUid
 * counts as signed out.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

import java.util.List;

/**
 * A user that has signed in on this phone, kept as a JSON list in the preferences.
 */
@NotProguard
public class UserLoginInfo {
    private String uid;
    private boolean hasLogin;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isHasLogin() {
        return hasLogin;
    }

    public void setHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }
}
