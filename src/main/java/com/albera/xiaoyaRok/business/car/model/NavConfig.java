/*
 * Gson-mapped settings object that screens read and change through plain getters and setters; both
 * fields hold text, not numbers.
 */
package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

/**
 * Navigation settings kept on the device cloud: preferences is the route type as integer text
 * (see util/NavUtil), cruiseSwitch "0" or "1".
 */
@NotProguard
public class NavConfig {
    /**
     * "0" stays when the stored JSON lacks the key.
     */
    private String preferences = "0";
    private String cruiseSwitch = "0";

    public String getPreferences() {
        return preferences;
    }

    public void setPreferences(String preferences) {
        this.preferences = preferences;
    }

    public String getCruiseSwitch() {
        return cruiseSwitch;
    }

    public void setCruiseSwitch(String cruiseSwitch) {
        this.cruiseSwitch = cruiseSwitch;
    }
}
