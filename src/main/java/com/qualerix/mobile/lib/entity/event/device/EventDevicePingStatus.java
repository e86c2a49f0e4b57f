/*
 * Holds only the id of the device being pinged, with no result or timing; the empty constructor
 * leaves it null.
 */
package com.qualerix.mobile.lib.entity.event.device;

/**
 * A device is being pinged.
 */
public class EventDevicePingStatus {
    private String deviceId;

    public EventDevicePingStatus() {
    }

    public EventDevicePingStatus(String deviceId) {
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
        return "EventDevicePingStatus{" + "deviceId=" + deviceId + "}";
    }
}
