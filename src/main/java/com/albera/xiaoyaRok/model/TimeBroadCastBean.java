/*
 * Models a timed broadcast command: an action string, the settings it applies to, and a success
 * flag. Action and state values are plain string constants, and the settings carry a time string
 * and a switch value.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class TimeBroadCastBean {

    /**
     * Action strings; setAction stores any string without checking it against these.
     */
    public static final String ACTION_CANCEL="cancel";
    public static final String ACTION_SETUP="setup";
    public static final String ACTION_DELETE="delete";

    public static final String STATE_CLOSE="close";
    public static final String STATE_OPEN="open";

    private String action;
    private SettingsBean settings;
    private boolean isSuccess;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public SettingsBean getSettings() {
        return settings;
    }

    public void setSettings(SettingsBean settings) {
        this.settings = settings;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @NotProguard
    public static class SettingsBean {

        private String time;
        /**
         * switch is a Java keyword, so the field is named switchX and mapped back to the JSON key
         * "switch".
         */
        @SerializedName(value = "switch")
        private String switchX;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getSwitchX() {
            return switchX;
        }

        public void setSwitchX(String switchX) {
            this.switchX = switchX;
        }
    }


}
