/*
 * Write-only body holding only appId; this body does not carry whether to enable or disable.
 */
package com.albera.xiaoyaRok.model.net;

import com.albera.xiaoyaRok.annotation.NotProguard;

/**
 * Enables or disables one skill (appId) for the user.
 */
@NotProguard
public class SwitchSkillRequestBody {
    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
