/*
 * Assembled through the Builder into one shared instance. isInvalid is the check that a device id
 * and a topic are both present. deviceTypeId is the only field with a setter, so it can be filled
 * in after build. The alias methods on the builder write the same fields as the main ones.
 */
package com.qualerix.mobile.lib.entity.bean.channel;

import android.text.TextUtils;

/**
 * A message to publish to one device: its id (and type, filled from the device list when
 * missing), the topic and the text. target, namespace and content/message are other names of
 * device id, topic and text.
 */
public class ChannelPublishBean {
    private String deviceId;
    private String deviceTypeId;
    private String msgTopic;
    private String msgText;

    public static Builder builder() {
        return new Builder();
    }

    /** Without a device id or a topic there is nothing to publish. */
    public boolean isInvalid() {
        // deviceTypeId and msgText are not checked, so a message with no text still counts as
        // valid.
        return TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(msgTopic);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getMsgTopic() {
        return msgTopic;
    }

    public String getMsgText() {
        return msgText;
    }

    public static final class Builder {
        private final ChannelPublishBean bean = new ChannelPublishBean();

        public Builder deviceId(String deviceId) {
            bean.deviceId = deviceId;
            return this;
        }

        /**
         * Each alias just calls its main setter, so the last call wins: deviceId("a").target("b")
         * leaves the device id as "b".
         */
        public Builder target(String deviceId) {
            return deviceId(deviceId);
        }

        public Builder deviceTypeId(String deviceTypeId) {
            bean.deviceTypeId = deviceTypeId;
            return this;
        }

        public Builder topic(String topic) {
            bean.msgTopic = topic;
            return this;
        }

        public Builder namespace(String namespace) {
            return topic(namespace);
        }

        public Builder text(String text) {
            bean.msgText = text;
            return this;
        }

        /**
         * content and message both write the text. Mixing them with text keeps only the value set
         * last.
         */
        public Builder content(String content) {
            return text(content);
        }

        public Builder message(String message) {
            return text(message);
        }

        public ChannelPublishBean build() {
            return bean;
        }
    }
}
