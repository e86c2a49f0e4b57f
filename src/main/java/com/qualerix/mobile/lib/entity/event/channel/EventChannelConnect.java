/*
 * Carries no data; its arrival alone is the signal.
 */
package com.qualerix.mobile.lib.entity.event.channel;

/**
 * The MQTT channel is connected and subscribed.
 */
public class EventChannelConnect {
    public EventChannelConnect() {
    }
}
