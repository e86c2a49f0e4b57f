/*
 * Pairs a message to publish with the callback to call once it is sent; both are filled only
 * through the Builder, since the fields have no setters.
 */
package com.qualerix.mobile.lib.xbase.channel;

import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;

/**
 * A message waiting for the channel to connect, with its callback.
 */
public class ChannelPublishCacheBean {
    private ChannelPublishBean publishBean;
    private IChannelPublishCallback callback;

    public static Builder builder() {
        return new Builder();
    }

    public ChannelPublishBean getPublishBean() {
        return publishBean;
    }

    public IChannelPublishCallback getCallback() {
        return callback;
    }

    /**
     * Each setter writes straight into one shared instance, so build() returns that same object
     * every time and any setter called after build() still changes it.
     */
    public static final class Builder {
        private final ChannelPublishCacheBean bean = new ChannelPublishCacheBean();

        public Builder publishBean(ChannelPublishBean publishBean) {
            bean.publishBean = publishBean;
            return this;
        }

        public Builder callback(IChannelPublishCallback callback) {
            bean.callback = callback;
            return this;
        }

        public ChannelPublishCacheBean build() {
            return bean;
        }
    }
}
