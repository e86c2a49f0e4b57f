/*
 * Holds the channel credentials from the registry and tells whether both are present.
 */
package com.qualerix.mobile.lib.xbase.channel;

import android.text.TextUtils;

/**
 * The registry's answer: the MQTT user name (also the client id) and password token.
 */
public class ChannelRegisterResult {
    private String username;
    private String token;

    /**
     * Invalid when either value is null or empty, so a half-filled answer is never treated as
     * usable.
     */
    public boolean isInvalid() {
        return TextUtils.isEmpty(username) || TextUtils.isEmpty(token);
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Leaves the token out, so logging a result never prints the password.
        return "ChannelRegisterResult{username='" + username + "'}";
    }
}
