/*
 * Plain data holder for one alarm passed between the SDK and the app. Fields are set one by one
 * through setters and read back through getters, with no validation, so range checks on month,
 * hour or minute are left to whoever fills it.
 */
package com.qualerix.mobile.sdk.bean;

import java.util.Map;

/**
 * An alarm as the SDK hands it to the app. id is the cloud alarm id (empty for alarms that only
 * live on the device); month counts from 1; repeatType is "" for a one-off alarm, else DAY,
 * WEEKDAY, WEEKEND or D1..D7; ext carries the app's own keys (tag, ringtone).
 */
public class SDKAlarm {

    private String id;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * Only repeatType has an initial value; the other fields stay null or zero until set, so a new
     * alarm has year and month 0.
     */
    private String repeatType = "";
    /**
     * repeatText is kept apart from repeatType and is left out of toString.
     */
    private String repeatText;
    private Map<String, String> ext;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(String repeatType) {
        this.repeatType = repeatType;
    }

    public String getRepeatText() {
        return repeatText;
    }

    public void setRepeatText(String repeatText) {
        this.repeatText = repeatText;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        // Values are joined without zero padding, so hour 7 and minute 5 print as 7:5, and month 3
        // day 9 as 3-9.
        return "SDKAlarm{id=" + id + ", " + year + "-" + month + "-" + day + " " + hour + ":" + minute
                + ", repeatType=" + repeatType + ", ext=" + ext + "}";
    }
}
