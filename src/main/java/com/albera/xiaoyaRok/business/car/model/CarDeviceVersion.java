/*
 * Extends the SDK's XimalayaResponse to carry a device's software version, device type, SIM ICCID,
 * hardware type and the time of its last version update. Every value is a string, with a camelCase
 * getter and setter over a snake_case field.
 */
package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

@NotProguard
public class CarDeviceVersion extends XimalayaResponse {
    /**
     * Each field starts as an empty string, so a getter returns an empty string rather than null
     * until a value is stored.
     */
    private String version             = "";
    private String device_type         = "";
    private String simcard_iccid       = "";
    private String hardware_type       = "";
    private String version_update_time = "";

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionUpdateTime() {
        return version_update_time;
    }

    public void setVersionUpdateTime(String versionUpdateTime) {
        this.version_update_time = versionUpdateTime;
    }

    public String getDeviceType() {
        return device_type;
    }

    public void setDeviceType(String deviceType) {
        this.device_type = deviceType;
    }

    public String getSimcardIccid() {
        return simcard_iccid;
    }

    public void setSimcardIccid(String simcardIccid) {
        this.simcard_iccid = simcardIccid;
    }

    public String getHardwareType() {
        return hardware_type;
    }

    public void setHardwareType(String hardwareType) {
        this.hardware_type = hardwareType;
    }
}
