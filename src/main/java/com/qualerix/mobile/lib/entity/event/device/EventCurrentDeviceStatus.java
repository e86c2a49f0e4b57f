/*
 * Pairs a device id with an online flag for the current device; it has the same shape as
 * EventDeviceStatus but is a separate type, so the two cannot stand in for each other.
 */
package com.qualerix.mobile.lib.entity.event.device;

/**
 * The current device went online or offline.
 */
public class EventCurrentDeviceStatus {
    private String deviceId;
    /**
     * False until set, so an event built empty reads as offline.
     */
    private boolean online;

    public EventCurrentDeviceStatus() {
    }

    public EventCurrentDeviceStatus(String deviceId, boolean online) {
        this.deviceId = deviceId;
        this.online = online;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public String toString() {
        return "EventCurrentDeviceStatus{" + "deviceId=" + deviceId + ", " + "online=" + online + "}";
    }
}
