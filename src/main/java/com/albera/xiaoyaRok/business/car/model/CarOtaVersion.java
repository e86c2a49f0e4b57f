/*
 * Gson-filled firmware answer built on the SDK's XimalayaResponse.
 */
package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

/**
 * Latest firmware of a car device type: version text and its release notes.
 */
@NotProguard
public class CarOtaVersion extends XimalayaResponse {
    /**
     * Starts as "", so a key missing from the JSON reads back as an empty string rather than null.
     */
    private String version = "";
    private String content = "";

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }
}
