/*
 * Gson-filled token answer. The snake_case field names match the JSON keys, so renaming them
 * breaks parsing.
 */
package com.albera.xiaoyaRok.business.logIn;

import com.albera.xiaoyaRok.annotation.NotProguard;

/**
 * Token answer of the test sign-in (authorization code exchanged for a token).
 */
@NotProguard
public class TestTokenModel {
    private String uid;
    private String access_token;
    private String refresh_token;
    /**
     * Stays 0 when the answer lacks the key.
     */
    private long expires_in;

    public String getUid() {
        return uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
