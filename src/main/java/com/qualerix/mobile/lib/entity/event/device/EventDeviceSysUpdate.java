/*
 * Pairs the reporting device in from with a VersionInfo object, both set by the two-argument
 * constructor or by setters. The VersionInfo is stored and returned by reference, and toString
 * prints it through VersionInfo's own toString, or as null when unset.
 */
package com.qualerix.mobile.lib.entity.event.device;

import com.qualerix.mobile.lib.entity.bean.device.VersionInfo;

/**
 * A device reported its system version and the update it can take.
 */
public class EventDeviceSysUpdate {
    private String from;
    private VersionInfo versionInfo;

    public EventDeviceSysUpdate() {
    }

    public EventDeviceSysUpdate(String from, VersionInfo versionInfo) {
        this.from = from;
        this.versionInfo = versionInfo;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    @Override
    public String toString() {
        return "EventDeviceSysUpdate{" + "from=" + from + ", " + "versionInfo=" + versionInfo + "}";
    }
}
