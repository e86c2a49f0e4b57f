package com.qualerix.mobile.lib.entity.bean.channel;

/**
 * A request to a device's media service: its domain, the request version and the descriptor.
 */
public class ServiceRequestBean {
    private String rcDomain;
    private String version;
    private String descriptor;

    public static Builder builder() {
        return new Builder();
    }

    public String getRcDomain() {
        return rcDomain;
    }

    public String getVersion() {
        return version;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public static final class Builder {
        private final ServiceRequestBean bean = new ServiceRequestBean();

        public Builder rcDomain(String rcDomain) {
            bean.rcDomain = rcDomain;
            return this;
        }

        public Builder version(String version) {
            bean.version = version;
            return this;
        }

        public Builder descriptor(String descriptor) {
            bean.descriptor = descriptor;
            return this;
        }

        public ServiceRequestBean build() {
            return bean;
        }
    }
}
