/*
 * Carries no data, so listeners act on the event's type alone.
 */
package com.qualerix.mobile.lib.entity.event;

/**
 * The session is no longer valid (refresh refused or account logged in elsewhere).
 */
public class EventUserLoginInvalid {
    public EventUserLoginInvalid() {
    }
}
