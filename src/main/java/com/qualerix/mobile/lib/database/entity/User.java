/*
 * Holds one account row for UserDao, which writes and reads every field through these getters and
 * setters in column order. isInValid decides whether the stored row counts as a session, and
 * toInfo gives a line for logs.
 */
package com.qualerix.mobile.lib.database.entity;

import android.text.TextUtils;

/**
 * The logged-in account (greenDAO entity, table USER): id, tokens, expiry (epoch seconds), name.
 */
public class User {
    private Long id;
    private String userId;
    private String accessToken;
    private String refreshToken;
    /**
     * A primitive, so it defaults to 0 and is never null, which matches the NOT NULL column.
     */
    private long expiresIn;
    private String userName;
    private String passWord;

    public User() {
    }

    /**
     * Takes the fields in the table's column order, id first.
     */
    public User(Long id, String userId, String accessToken, String refreshToken, long expiresIn,
                String userName, String passWord) {
        this.id = id;
        this.userId = userId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
        this.userName = userName;
        this.passWord = passWord;
    }

    /** A user without id or access token is no session. */
    public boolean isInValid() {
        // TextUtils.isEmpty treats null and "" alike, so either field missing makes the user
        // invalid. Neither the refresh token nor the expiry is checked here.
        return TextUtils.isEmpty(userId) || TextUtils.isEmpty(accessToken);
    }

    /** The account facts for logs, without tokens or password. */
    public String toInfo() {
        // For example, userId "u1", userName never set and expiresIn 0 give {userId='u1',
        // userName='null', expiresIn=0}.
        return "{userId='" + userId + "', userName='" + userName + "', expiresIn=" + expiresIn + "}";
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
