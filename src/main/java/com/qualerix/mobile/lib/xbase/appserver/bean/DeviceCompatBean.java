/*
 * Pairs a device type id with its lowest supported version, as VoiceAccountConfigHelper lists for
 * voice-print accounts.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * A device type and the lowest system version that supports a feature.
 */
public class DeviceCompatBean extends BaseBean {
    private String deviceTypeId;
    /**
     * Stored as text, so comparing versions is left to the caller.
     */
    private String miniVersion;

    public DeviceCompatBean() {
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getMiniVersion() {
        return miniVersion;
    }

    public void setMiniVersion(String miniVersion) {
        this.miniVersion = miniVersion;
    }
}
