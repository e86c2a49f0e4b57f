/*
 * Holds night mode as three strings with no parsing or validation, so the action and both times
 * may be any text or null.
 */
package com.qualerix.mobile.lib.entity.bean.device;

/**
 * Night mode: action ("open"/"close") and the time span (HH:mm).
 */
public class NightModeBean {
    private String action;
    /**
     * Nothing checks that start comes before end; a span such as 22:00 to 07:00 crosses midnight
     * and is left for the caller to read.
     */
    private String startTime;
    private String endTime;

    public NightModeBean() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
