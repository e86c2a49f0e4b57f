/*
 * Carries the id of the device that became current; the previous device's id is not included, and
 * the empty constructor leaves the id null.
 */
package com.qualerix.mobile.lib.entity.event.device;

/**
 * Another device became the current one.
 */
public class EventCurrentDeviceChange {
    private String deviceId;

    public EventCurrentDeviceChange() {
    }

    public EventCurrentDeviceChange(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "EventCurrentDeviceChange{" + "deviceId=" + deviceId + "}";
    }
}
