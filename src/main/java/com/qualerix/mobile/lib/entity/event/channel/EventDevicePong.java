/*
 * Pairs the sender in from with the reply text, set together by the two-argument constructor or
 * one by one through setters; toString prints both, showing null for any unset field.
 */
package com.qualerix.mobile.lib.entity.event.channel;

/**
 * A device answered a ping (topic "version"): who and its text.
 */
public class EventDevicePong {
    private String from;
    private String text;

    public EventDevicePong() {
    }

    public EventDevicePong(String from, String text) {
        this.from = from;
        this.text = text;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "EventDevicePong{" + "from=" + from + ", " + "text=" + text + "}";
    }
}
