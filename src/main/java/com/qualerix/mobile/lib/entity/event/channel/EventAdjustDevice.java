/*
 * Carries the id of the device that asked for a refresh; the no-argument constructor leaves it
 * null, and toString prints it for logging.
 */
package com.qualerix.mobile.lib.entity.event.channel;

/**
 * A device asks the app to refresh its state (e.g. after it came back).
 */
public class EventAdjustDevice {
    private String deviceId;

    public EventAdjustDevice() {
    }

    public EventAdjustDevice(String deviceId) {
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
        return "EventAdjustDevice{" + "deviceId=" + deviceId + "}";
    }
}
