/*
 * Holds an alarm's new hour and minute as strings, unlike the int fields of AlarmDateTime, with a
 * repeat type and extra values; nothing here validates or converts them.
 */
package com.qualerix.mobile.lib.entity.bean.skill.alarm;

import java.util.Map;

/**
 * The new time of an alarm in an update command.
 */
public class AlarmSpecificTime {
    /**
     * Strings, so a reader needing numbers must parse them and handle null or non-numeric text.
     */
    private String absHour;
    private String absMinute;
    private String repeatType;
    private Map<String, String> ext;

    public AlarmSpecificTime() {
    }

    public String getAbsHour() {
        return absHour;
    }

    public void setAbsHour(String absHour) {
        this.absHour = absHour;
    }

    public String getAbsMinute() {
        return absMinute;
    }

    public void setAbsMinute(String absMinute) {
        this.absMinute = absMinute;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(String repeatType) {
        this.repeatType = repeatType;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }
}
