/*
 * Holds one chat entry as plain fields with getters and setters and no logic. Nested FeedbackBean
 * carries a voice string and an untyped voice URL.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

import java.util.Date;

/**
 * <p>
 * 语音聊天数据模型
 */
@NotProguard
public class ChatBean {

    private int cardId;
    private String type;
    private String template;
    private FeedbackBean feedback;
    private String appid;
    /**
     * Typed as Object, so callers must cast it to whatever type they stored.
     */
    private Object templateObject;
    private Date timeStamp;
    /**
     * Exposed through isShowTime and setShowTime; toString labels it shouldShowTime.
     */
    private boolean isShowTime;

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public FeedbackBean getFeedback() {
        return feedback;
    }

    public void setFeedback(FeedbackBean feedback) {
        this.feedback = feedback;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public Object getTemplateObject() {
        return templateObject;
    }

    public void setTemplateObject(Object templateObject) {
        this.templateObject = templateObject;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setShowTime(boolean showTime) {
        isShowTime = showTime;
    }

    @Override
    public String toString() {
        // feedback prints through Object's default toString, because FeedbackBean does not
        // override it.
        return "ChatBean{" +
                "cardId=" + cardId +
                ", type='" + type + '\'' +
                ", template='" + template + '\'' +
                ", feedback=" + feedback +
                ", appid='" + appid + '\'' +
                ", templateObject=" + templateObject +
                ", timeStamp=" + timeStamp +
                ", shouldShowTime=" + isShowTime +
                '}';
    }

    /**
     * Value holder for feedback with no behaviour; both of its fields start out null.
     */
    @NotProguard
    public static class FeedbackBean {

        private String voice;
        /**
         * Declared as Object, so its type is left to whoever sets it.
         */
        private Object voiceUrl;

        public Object getVoiceUrl() {
            return voiceUrl;
        }

        public void setVoiceUrl(Object voiceUrl) {
            this.voiceUrl = voiceUrl;
        }

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }
    }
}
