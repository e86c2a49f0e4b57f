/*
 * Wraps an SDK alarm for editing and keeps a separate copy to roll back to. Building from an
 * SDKAlarm stores two independent copies: a working alarm that the setters change, and an original
 * that restoreAlarm copies back. Neither copy shares its ext map with the caller's alarm. Tag,
 * ringtone, title and id setters write into the working alarm's ext map, and setTime pushes hour
 * and minute into it, so getAlarm reflects edits at once. The no-argument constructor starts from
 * a fresh SDKAlarm and leaves originalAlarm null.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.util.TimeUtil;
import com.qualerix.mobile.sdk.bean.SDKAlarm;

import java.util.HashMap;
import java.util.Map;

public class AlarmBean {

    private SDKAlarm alarm;
    /**
     * Only set by the SDKAlarm constructor, so restoreAlarm depends on that constructor having
     * been used.
     */
    private SDKAlarm originalAlarm;
    private long time;
    private String alarmTag;
    /**
     * The ringtone and ringtoneTitle fields are written by their setters, but the getters read the
     * ext map instead.
     */
    private String ringtone;
    private String repeatType;
    private String ringtoneTitle;
    private String ringtoneId;

    public AlarmBean() {
        setAlarm(new SDKAlarm());
        TimeUtil.setAlarmToNow(this);
    }

    public AlarmBean(SDKAlarm alarm) {
        // The alarm is copied twice, so edits to the working copy change neither the caller's
        // alarm nor the original.
        setAlarm(copyAlarm(alarm));
        setOriginalAlarm(copyAlarm(getAlarm()));
    }

    public void setRepeatType(String repeatType) {
        this.repeatType = repeatType;
        alarm.setRepeatType(repeatType);
    }

    public String getRingtone() {
        // Returns null, not "", when the ext map has no _ringtone entry.
        return getExt() == null ? "" : getExt().get("_ringtone");
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
        // The map is attached before the put so the value lands in the alarm; if the alarm had no
        // ext, getExt would otherwise return a fresh map that is then discarded.
        alarm.setExt(getExt());
        getExt().put("_ringtone", ringtone);
    }

    public String getAlarmTag() {
        if (getExt() == null) {
            return "闹钟";
        } else {
            // A missing alarm_tag key falls back to the same default tag as a missing map.
            alarmTag = getExt().get("alarm_tag");
            if (alarmTag == null) {
                alarmTag = "闹钟";
            }
            return alarmTag;
        }
    }

    public void setAlarmTag(String alarmTag) {
        this.alarmTag = alarmTag;

        Map<String, String> map = getExt();
        map.put("alarm_tag", this.alarmTag);
        getAlarm().setExt(map);
    }

    public String getRingtoneTitle() {
        return getExt() == null ? "" : getExt().get("ringtone_title");
    }

    public void setRingtoneTitle(String ringtoneTitle) {
        this.ringtoneTitle = ringtoneTitle;
        alarm.setExt(getExt());
        getExt().put("ringtone_title", this.ringtoneTitle);
    }

    public String getRingtoneId() {
        // Reads the field rather than ext, so a bean built from an SDKAlarm returns null here even
        // if its ext holds ringtone_id.
        return ringtoneId;
    }

    public void setRingtoneId(String ringtoneId) {
        this.ringtoneId = ringtoneId;
        alarm.setExt(getExt());
        getExt().put("ringtone_id", this.ringtoneId);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;

        // Only hour and minute are written back; the alarm's year, month and day keep their
        // values.
        alarm.setHour(TimeUtil.getHourOfDay(time));
        alarm.setMinute(TimeUtil.getMinuteOfHour(time));
    }

    /**
     * Returns a new, unattached map when the alarm has none. The setters here write the map back
     * into the alarm.
     */
    public Map<String, String> getExt() {
        Map<String, String> ext = alarm.getExt();
        if (ext == null) {
            ext = new HashMap<>();
        }

        return ext;
    }

    public SDKAlarm getAlarm() {
        return alarm;
    }

    private void setAlarm(SDKAlarm alarm) {
        this.alarm = alarm;
        // Rebuilds time from the alarm's date fields; setTime then writes that time's hour and
        // minute back into the same alarm.
        this.setTime(TimeUtil.toTimeMillis(alarm.getYear(), alarm.getMonth(), alarm.getDay(), alarm.getHour(), alarm.getMinute()));
    }

    private void setOriginalAlarm(SDKAlarm originalAlarm) {
        this.originalAlarm = originalAlarm;
    }

    public SDKAlarm getOriginalAlarm() {
        return originalAlarm;
    }

    private SDKAlarm copyAlarm(SDKAlarm alarm) {
        SDKAlarm sdkAlarm = new SDKAlarm();
        sdkAlarm.setId(alarm.getId());
        sdkAlarm.setYear(alarm.getYear());
        sdkAlarm.setMonth(alarm.getMonth());
        sdkAlarm.setDay(alarm.getDay());
        sdkAlarm.setHour(alarm.getHour());
        sdkAlarm.setMinute(alarm.getMinute());
        sdkAlarm.setRepeatType(alarm.getRepeatType());
        sdkAlarm.setRepeatText(alarm.getRepeatText());
        sdkAlarm.setExt(alarm.getExt());
        // The ext entries go into a new HashMap, so later puts on the copy leave the source map
        // unchanged; a null source ext stays null.
        if (alarm.getExt() != null) {
            Map<String, String> map = new HashMap<>();
            map.putAll(alarm.getExt());
            sdkAlarm.setExt(map);
        }
        return sdkAlarm;
    }

    public void restoreAlarm() {
        // Copies the original again so it stays unchanged and can be restored more than once.
        this.setAlarm(copyAlarm(getOriginalAlarm()));
    }
}
