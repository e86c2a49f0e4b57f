/*
 * Groups a device's alarm list with its ring theme number and name. The static builder() hands out
 * a Builder that writes the private fields directly; apart from the Builder, only from can be
 * changed, through setFrom.
 */
package com.qualerix.mobile.lib.entity.event.skill;

import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;

import java.util.List;

/**
 * The alarms of a device and its ring theme.
 */
public class EventAlarmBean {
    private String from;
    /**
     * An int that reads 0 when never set, so an unset theme cannot be told from a theme numbered
     * 0.
     */
    private int topic;
    private String topicName;
    private List<AlarmContentBean> alarmList;

    public static Builder builder() {
        return new Builder();
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getTopic() {
        return topic;
    }

    public String getTopicName() {
        return topicName;
    }

    public List<AlarmContentBean> getAlarmList() {
        return alarmList;
    }

    @Override
    public String toString() {
        return "EventAlarmBean{from='" + from + "', topic=" + topic + ", topicName='" + topicName + "', alarmList=" + alarmList + "}";
    }

    public static final class Builder {
        /**
         * build() returns this one instance every time, so reusing the Builder for a second event
         * would change the first.
         */
        private final EventAlarmBean bean = new EventAlarmBean();

        public Builder from(String from) {
            bean.from = from;
            return this;
        }

        public Builder topic(int topic) {
            bean.topic = topic;
            return this;
        }

        public Builder topicName(String topicName) {
            bean.topicName = topicName;
            return this;
        }

        public Builder alarmList(List<AlarmContentBean> alarmList) {
            bean.alarmList = alarmList;
            return this;
        }

        public EventAlarmBean build() {
            return bean;
        }
    }
}
