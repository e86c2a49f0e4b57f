/*
 * Holds a single topic string as given, unchecked against any AlarmTopic list and null until set.
 */
package com.qualerix.mobile.lib.entity.bean.skill.alarm;

/**
 * Slots of the select-ring-theme command.
 */
public class AlarmSelectThemeSlots {
    private String topic;

    public AlarmSelectThemeSlots() {
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
