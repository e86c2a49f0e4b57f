/*
 * Write-only body: its fields are set through setters and read only by a serializer, and both stay
 * null unless set.
 */
package com.albera.xiaoyaRok.model.net;

import com.albera.xiaoyaRok.annotation.NotProguard;

/**
 * Asks for the skills of a device type in a language.
 */
@NotProguard
public class DeviceSkillRequestBody {
    private String deviceTypeId;
    private String language;

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
