/*
 * Assembled through the Builder, which writes each field into one shared instance that build
 * returns. from and to are ChannelDeviceBean values for the two ends. nlp is the one field with a
 * setter, so it can be attached after build. toString gives a short line for logs.
 */
package com.qualerix.mobile.lib.entity.bean.channel;

/**
 * A message on the MQTT channel: ids, type, topic (what it is about), text (its JSON payload),
 * sender and receiver.
 */
public class ChannelMessageBean {
    private String messageId;
    private String traceId;
    private String type;
    private String topic;
    private String text;
    /**
     * Typed as Object, so any value can be attached.
     */
    private Object nlp;
    private ChannelDeviceBean from;
    private ChannelDeviceBean to;

    public static Builder builder() {
        return new Builder();
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getType() {
        return type;
    }

    public String getTopic() {
        return topic;
    }

    public String getText() {
        return text;
    }

    public Object getNlp() {
        return nlp;
    }

    public void setNlp(Object nlp) {
        this.nlp = nlp;
    }

    public ChannelDeviceBean getFrom() {
        return from;
    }

    public ChannelDeviceBean getTo() {
        return to;
    }

    @Override
    public String toString() {
        // Leaves out traceId, nlp, from and to. For example, id "m1", type "t", topic "a" and text
        // "{}" print as ChannelMessageBean{messageId='m1', type='t', topic='a', text='{}'}.
        return "ChannelMessageBean{messageId='" + messageId + "', type='" + type + "', topic='" + topic
                + "', text='" + text + "'}";
    }

    public static final class Builder {
        /**
         * Shared instance: building twice from one builder returns the same object.
         */
        private final ChannelMessageBean bean = new ChannelMessageBean();

        public Builder messageId(String messageId) {
            bean.messageId = messageId;
            return this;
        }

        public Builder traceId(String traceId) {
            bean.traceId = traceId;
            return this;
        }

        public Builder type(String type) {
            bean.type = type;
            return this;
        }

        public Builder topic(String topic) {
            bean.topic = topic;
            return this;
        }

        public Builder text(String text) {
            bean.text = text;
            return this;
        }

        public Builder from(ChannelDeviceBean from) {
            bean.from = from;
            return this;
        }

        public Builder to(ChannelDeviceBean to) {
            bean.to = to;
            return this;
        }

        public ChannelMessageBean build() {
            return bean;
        }
    }
}
