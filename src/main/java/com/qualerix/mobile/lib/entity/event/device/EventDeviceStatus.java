/*
 * Pairs a device id with an online flag for any device, set together by the two-argument
 * constructor or apart by setters; toString prints both.
 */
package com.qualerix.mobile.lib.entity.event.device;

/**
 * A device went online or offline.
 */
public class EventDeviceStatus {
    private String deviceId;
    /**
     * False by default, so an event never given a state reads as offline.
     */
    private boolean online;

    public EventDeviceStatus() {
    }

    public EventDeviceStatus(String deviceId, boolean online) {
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
        return "EventDeviceStatus{" + "deviceId=" + deviceId + ", " + "online=" + online + "}";
    }
}
