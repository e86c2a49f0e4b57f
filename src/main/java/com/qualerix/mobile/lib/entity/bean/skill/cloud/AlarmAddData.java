/*
 * Adds one alarmId string to the fields inherited from RCBaseBean; it stays null until set.
 */
package com.qualerix.mobile.lib.entity.bean.skill.cloud;

import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;

/**
 * The cloud's answer to an added alarm: its id.
 */
public class AlarmAddData extends RCBaseBean {
    private String alarmId;

    public AlarmAddData() {
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }
}
