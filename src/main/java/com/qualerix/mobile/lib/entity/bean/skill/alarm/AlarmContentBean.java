/*
 * Holds one alarm or reminder entry as plain mutable fields, each with its own getter and setter,
 * built empty through the no-argument constructor and filled one field at a time. No method
 * checks, converts or copies a value, so whatever a caller stores is exactly what later readers
 * get back. EventAlarmBean and EventRemindBean carry lists of these objects.
 */
package com.qualerix.mobile.lib.entity.bean.skill.alarm;

import com.qualerix.mobile.lib.entity.BaseBean;
import java.util.Map;

/**
 * One alarm or reminder of a device.
 */
public class AlarmContentBean extends BaseBean {
    /**
     * Kept apart from alarmId; nothing here links or compares the two.
     */
    private String id;
    private String alarmId;
    /**
     * The date and time parts are ints that read 0 until set and accept any value, so 0 or an
     * out-of-range number such as 61 minutes passes through unchecked.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    /**
     * Both repeat fields are free strings with no fixed set of values here.
     */
    private String repeat;
    private String repeatType;
    private String topicId;
    private String topicName;
    private String content;
    /**
     * The getter returns and the setter stores the same map reference, so edits to it show in this
     * bean; null until set.
     */
    private Map<String, String> ext;

    public AlarmContentBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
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

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(String repeatType) {
        this.repeatType = repeatType;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }
}
