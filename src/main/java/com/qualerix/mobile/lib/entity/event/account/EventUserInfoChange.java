/*
 * Holds no fields, so the event says only that a change happened.
 */
package com.qualerix.mobile.lib.entity.event.account;

/**
 * The cached user profile changed.
 */
public class EventUserInfoChange {
    public EventUserInfoChange() {
    }
}
