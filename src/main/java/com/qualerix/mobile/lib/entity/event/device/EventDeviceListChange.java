/*
 * Tags the change with a string rather than an enum, so any value, including null from the empty
 * constructor, is stored and printed as is.
 */
package com.qualerix.mobile.lib.entity.event.device;

/**
 * The device list changed: "deviceAllChange", "deviceClear" or "deviceDelete".
 */
public class EventDeviceListChange {
    private String type;

    public EventDeviceListChange() {
    }

    public EventDeviceListChange(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "EventDeviceListChange{" + "type=" + type + "}";
    }
}
