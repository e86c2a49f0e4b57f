/*
 * Immutable pair of a refresh token and the callback waiting on it, so a queued refresh can later
 * be run and answered.
 */
package com.qualerix.mobile.lib.xbase.account.event;

import com.qualerix.mobile.lib.xbase.account.callback.IRefreshTokenCallback;

/**
 * One queued token refresh: the refresh token and who waits for the result.
 */
public class EventRefreshNode {
    private final String refreshToken;
    /**
     * Final, so the node always answers the callback it was built with.
     */
    private final IRefreshTokenCallback callback;

    public EventRefreshNode(String refreshToken, IRefreshTokenCallback callback) {
        this.refreshToken = refreshToken;
        this.callback = callback;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public IRefreshTokenCallback getCallback() {
        return callback;
    }
}
