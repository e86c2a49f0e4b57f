/*
 * Builds one request by setting topic and data on a single instance through the chained Builder,
 * then serializes that instance with JSONHelper. The getters read the fields back.
 */
package com.qualerix.mobile.binder.lib.bean;

import com.qualerix.mobile.lib.base.json.JSONHelper;

/**
 * A request of the version 2 Bluetooth protocol: a topic and its data, sent as JSON.
 */
public class BdfRequestBean {

    private String topic;
    private Object data;

    public String getTopic() {
        return topic;
    }

    public Object getData() {
        return data;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Every setter writes into this one instance, so toJson can be called again after more
         * setters and always reflects the latest values.
         */
        private final BdfRequestBean bean = new BdfRequestBean();

        public Builder topic(String topic) {
            bean.topic = topic;
            return this;
        }

        public Builder data(Object data) {
            bean.data = data;
            return this;
        }

        public String toJson() {
            return JSONHelper.toJson(bean);
        }
    }
}
