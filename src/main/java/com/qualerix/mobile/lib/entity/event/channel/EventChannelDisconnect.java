/*
 * Carries no data and, like the connect event, signals by its type only.
 */
package com.qualerix.mobile.lib.entity.event.channel;

/**
 * The MQTT channel is gone.
 */
public class EventChannelDisconnect {
    public EventChannelDisconnect() {
    }
}
