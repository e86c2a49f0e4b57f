/*
 * A read-only entry of the status list; besides the id and the online flag it carries the device
 * type id, and it has no setters.
 */
package com.qualerix.mobile.lib.xbase.device;

/**
 * One client of the account as the device-status registry reports it: its device id and whether
 * it is connected to the channel now.
 */
public class ClientInfo {
    private String deviceId;
    private String deviceTypeId;
    private boolean online;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public boolean isOnline() {
        return online;
    }
}
