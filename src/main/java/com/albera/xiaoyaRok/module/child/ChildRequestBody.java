/*
 * Mutable pair of device identifiers with getters and setters; both stay null unless set, so set
 * both before sending.
 */
package com.albera.xiaoyaRok.module.child;

/**
 * Body of the child-mode calls (enableChildModel, disableChildModel, getChildModelTypeByDevice):
 * the device they act on.
 */
public class ChildRequestBody {
    private String deviceId;
    private String deviceTypeId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }
}
