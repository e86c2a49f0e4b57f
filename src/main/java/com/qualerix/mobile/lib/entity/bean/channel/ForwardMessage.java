/*
 * A flat set of routing fields plus a content value, written through ForwardMessageBuilder and
 * then read through getters only. The fields cover user, device, app, cloud app, domain, service,
 * namespace and topic. Any field the builder is not given stays null. Because there are no
 * setters, the message does not change after build, except through calls made later on the same
 * builder, which shares and returns its one instance. content is an Object, so any value, such as
 * a map, a bean or a string, can be carried.
 */
package com.qualerix.mobile.lib.entity.bean.channel;

/**
 * A message the device hands on to one of its apps or services ("forward" topic): user, device,
 * the app (and cloud app), domain, service and namespace it concerns, the app's topic and the content.
 */
public class ForwardMessage {
    private String userId;
    private String deviceId;
    private String appId;
    private String cloudAppId;
    private String domain;
    private String service;
    private String namespace;
    private String topic;
    /**
     * Untyped, so a reader must know or check the content's actual type.
     */
    private Object content;

    public static ForwardMessageBuilder builder() {
        return new ForwardMessageBuilder();
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public String getCloudAppId() {
        return cloudAppId;
    }

    public String getDomain() {
        return domain;
    }

    public String getService() {
        return service;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getTopic() {
        return topic;
    }

    public Object getContent() {
        return content;
    }

    public static class ForwardMessageBuilder {
        /**
         * One instance per builder; build returns it and does not copy it.
         */
        private final ForwardMessage message = new ForwardMessage();

        public ForwardMessageBuilder userId(String userId) {
            message.userId = userId;
            return this;
        }

        public ForwardMessageBuilder deviceId(String deviceId) {
            message.deviceId = deviceId;
            return this;
        }

        public ForwardMessageBuilder appId(String appId) {
            message.appId = appId;
            return this;
        }

        public ForwardMessageBuilder cloudAppId(String cloudAppId) {
            message.cloudAppId = cloudAppId;
            return this;
        }

        public ForwardMessageBuilder domain(String domain) {
            message.domain = domain;
            return this;
        }

        public ForwardMessageBuilder service(String service) {
            message.service = service;
            return this;
        }

        public ForwardMessageBuilder namespace(String namespace) {
            message.namespace = namespace;
            return this;
        }

        public ForwardMessageBuilder topic(String topic) {
            message.topic = topic;
            return this;
        }

        public ForwardMessageBuilder content(Object content) {
            message.content = content;
            return this;
        }

        public ForwardMessage build() {
            return message;
        }
    }
}
