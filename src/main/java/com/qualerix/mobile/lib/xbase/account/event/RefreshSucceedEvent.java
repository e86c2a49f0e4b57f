/*
 * Carries no fields; its type alone marks a successful token refresh.
 */
package com.qualerix.mobile.lib.xbase.account.event;

/**
 * A token refresh succeeded.
 */
public class RefreshSucceedEvent {
    public RefreshSucceedEvent() {
    }
}
