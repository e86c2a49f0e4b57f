/*
 * Carries the absolute year, month, day, hour and minute of an alarm as ints, plus repeat type,
 * day zone and extra values, with plain getters and setters. Unlike AlarmContentBean it has no
 * seconds field, so a time copied from one to the other loses its seconds.
 */
package com.qualerix.mobile.lib.entity.bean.skill.alarm;

import java.util.Map;

/**
 * The absolute time of an alarm in a device command.
 */
public class AlarmDateTime {
    /**
     * Every int starts at 0, so an unset field cannot be told from a real 0 hour or minute.
     */
    private int absYear;
    private int absMonth;
    private int absDay;
    private int absHour;
    private int absMinute;
    private String repeatType;
    private String dayZone;
    /**
     * Stored and returned by reference; null until set.
     */
    private Map<String, String> ext;

    public AlarmDateTime() {
    }

    public int getAbsYear() {
        return absYear;
    }

    public void setAbsYear(int absYear) {
        this.absYear = absYear;
    }

    public int getAbsMonth() {
        return absMonth;
    }

    public void setAbsMonth(int absMonth) {
        this.absMonth = absMonth;
    }

    public int getAbsDay() {
        return absDay;
    }

    public void setAbsDay(int absDay) {
        this.absDay = absDay;
    }

    public int getAbsHour() {
        return absHour;
    }

    public void setAbsHour(int absHour) {
        this.absHour = absHour;
    }

    public int getAbsMinute() {
        return absMinute;
    }

    public void setAbsMinute(int absMinute) {
        this.absMinute = absMinute;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(String repeatType) {
        this.repeatType = repeatType;
    }

    public String getDayZone() {
        return dayZone;
    }

    public void setDayZone(String dayZone) {
        this.dayZone = dayZone;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }
}
