/*
 * Wraps a list of AlarmTopic entries with a getter and setter.
 */
package com.qualerix.mobile.lib.entity.bean.skill.alarm;

import com.qualerix.mobile.lib.entity.BaseBean;
import java.util.List;

/**
 * The list is null until set and is handed out by reference, not copied.
 */
public class AlarmTopicResult extends BaseBean {
    private List<AlarmTopic> alarmTopicList;

    public AlarmTopicResult() {
    }

    public List<AlarmTopic> getAlarmTopicList() {
        return alarmTopicList;
    }

    public void setAlarmTopicList(List<AlarmTopic> alarmTopicList) {
        this.alarmTopicList = alarmTopicList;
    }
}
