/*
 * Carries no fields; its type alone marks a failed token refresh.
 */
package com.qualerix.mobile.lib.xbase.account.event;

/**
 * A token refresh failed.
 */
public class RefreshFailedEvent {
    public RefreshFailedEvent() {
    }
}
