/*
 * Holds only the id of the unbound device, set by constructor or setter and printed by toString;
 * the empty constructor leaves it null.
 */
package com.qualerix.mobile.lib.entity.event.device;

/**
 * A device was unbound from the account.
 */
public class EventUnbind {
    private String deviceId;

    public EventUnbind() {
    }

    public EventUnbind(String deviceId) {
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
        return "EventUnbind{" + "deviceId=" + deviceId + "}";
    }
}
