/*
 * Has the same three fields as AlarmDeleteSlots, date-time and specific-time as raw strings plus
 * an isPhone flag, but is a separate type for the update command.
 */
package com.qualerix.mobile.lib.entity.bean.skill.alarm;

/**
 * Slots of the update-alarm command.
 */
public class AlarmUpdateSlots {
    private String dateTime;
    private String specificTime;
    private boolean isPhone;

    public AlarmUpdateSlots() {
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getSpecificTime() {
        return specificTime;
    }

    public void setSpecificTime(String specificTime) {
        this.specificTime = specificTime;
    }

    /**
     * Gives the bean property name isPhone; the flag is false until set.
     */
    public boolean isIsPhone() {
        return isPhone;
    }

    public void setIsPhone(boolean isPhone) {
        this.isPhone = isPhone;
    }
}
