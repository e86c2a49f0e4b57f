/*
 * Describes one end of a channel message. The fields have only getters, so the Builder is how the
 * shown code sets them. A side that is an account alone can leave deviceId and deviceTypeId null.
 * build returns the builder's single instance.
 */
package com.qualerix.mobile.lib.entity.bean.channel;

/**
 * One end of a channel message: the account, and for a device its id and type.
 */
public class ChannelDeviceBean {
    private String userId;
    private String deviceId;
    private String deviceTypeId;

    public static Builder builder() {
        return new Builder();
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public static final class Builder {
        private final ChannelDeviceBean bean = new ChannelDeviceBean();

        public Builder userId(String userId) {
            bean.userId = userId;
            return this;
        }

        public Builder deviceId(String deviceId) {
            bean.deviceId = deviceId;
            return this;
        }

        public Builder deviceTypeId(String deviceTypeId) {
            bean.deviceTypeId = deviceTypeId;
            return this;
        }

        public ChannelDeviceBean build() {
            return bean;
        }
    }
}
