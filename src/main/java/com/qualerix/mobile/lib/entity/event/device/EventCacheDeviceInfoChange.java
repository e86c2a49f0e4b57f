/*
 * Names only the device whose cached facts changed, not what changed or the new values, so a
 * receiver must read the device's facts again itself.
 */
package com.qualerix.mobile.lib.entity.event.device;

/**
 * The cached facts of one device changed.
 */
public class EventCacheDeviceInfoChange {
    private String deviceId;

    public EventCacheDeviceInfoChange() {
    }

    public EventCacheDeviceInfoChange(String deviceId) {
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
        return "EventCacheDeviceInfoChange{" + "deviceId=" + deviceId + "}";
    }
}
