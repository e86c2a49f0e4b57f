/*
 * Pairs a numeric topic id with a display name; the id is an int here while AlarmContentBean keeps
 * its topicId as a String, so matching the two needs a conversion.
 */
package com.qualerix.mobile.lib.entity.bean.skill.alarm;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * A ring theme of alarms.
 */
public class AlarmTopic extends BaseBean {
    private int topicId;
    private String name;

    public AlarmTopic() {
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
