/*
 * Pairs a device id in from with its reminder list, made through the static builder(); only from
 * has a setter, and the list getter returns the stored list, not a copy.
 */
package com.qualerix.mobile.lib.entity.event.skill;

import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;

import java.util.List;

/**
 * The reminders of a device.
 */
public class EventRemindBean {
    private String from;
    private List<AlarmContentBean> remindList;

    public static Builder builder() {
        return new Builder();
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public List<AlarmContentBean> getRemindList() {
        return remindList;
    }

    @Override
    public String toString() {
        return "EventRemindBean{from='" + from + "', remindList=" + remindList + "}";
    }

    public static final class Builder {
        /**
         * One shared instance: each build() returns the same object, so later Builder calls change
         * events already built.
         */
        private final EventRemindBean bean = new EventRemindBean();

        public Builder from(String from) {
            bean.from = from;
            return this;
        }

        public Builder remindList(List<AlarmContentBean> remindList) {
            bean.remindList = remindList;
            return this;
        }

        public EventRemindBean build() {
            return bean;
        }
    }
}
