/*
 * Pairs a device id with its new nick, set together by the two-argument constructor or apart by
 * setters; the old name is not kept, and toString prints both fields.
 */
package com.qualerix.mobile.lib.entity.event.device;

/**
 * A device got a new name.
 */
public class EventUpdateDeviceNick {
    private String deviceId;
    private String nick;

    public EventUpdateDeviceNick() {
    }

    public EventUpdateDeviceNick(String deviceId, String nick) {
        this.deviceId = deviceId;
        this.nick = nick;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    @Override
    public String toString() {
        return "EventUpdateDeviceNick{" + "deviceId=" + deviceId + ", " + "nick=" + nick + "}";
    }
}
