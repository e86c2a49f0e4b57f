/*
 * Carries a timed-close request or result: an action, a delay split into relative hours and
 * minutes, the set and remaining durations in seconds, a success flag, and a source. The class
 * only stores values; no field is derived from another, so keeping remainingSec and settingSec
 * consistent is up to the caller.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

@NotProguard
public class TimingCloseBean {

    private String action;
    private DelayTimeBean delayTime;
    private boolean isSuccess;
    private int remainingSec;
    /**
     * Starts as an empty string, so getSource returns non-null unless null is set.
     */
    private String source = "";
    private int settingSec;//定时时长,单位：秒

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public DelayTimeBean getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(DelayTimeBean delayTime) {
        this.delayTime = delayTime;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public int getRemainingSec() {
        return remainingSec;
    }

    public void setRemainingSec(int remainingSec) {
        this.remainingSec = remainingSec;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getSettingSec() {
        return settingSec;
    }

    public void setSettingSec(int settingSec) {
        this.settingSec = settingSec;
    }

    @NotProguard
    public static class DelayTimeBean {

        /**
         * The capitalised field names stay as they are; the getters and setters use the usual
         * casing.
         */
        private int RelHour;
        private int RelMinute;

        public int getRelHour() {
            return RelHour;
        }

        public void setRelHour(int relHour) {
            RelHour = relHour;
        }

        public int getRelMinute() {
            return RelMinute;
        }

        public void setRelMinute(int relMinute) {
            RelMinute = relMinute;
        }
    }
}
