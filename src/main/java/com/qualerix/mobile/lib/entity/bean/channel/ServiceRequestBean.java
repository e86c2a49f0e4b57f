/*
 * Built with the Builder, which writes each field into one shared instance that build returns. All
 * seven fields are Strings with getters only. A field the builder is not given stays null, and
 * nothing checks that domain, service or namespace is present. rcDomain sits apart from domain,
 * and both can be set together.
 */
package com.qualerix.mobile.lib.entity.bean.channel;

/**
 * A request to a service on a device: its domain (rcDomain for media apps), service and
 * namespace, the protocol version, the descriptor of what is asked and a transaction id.
 */
public class ServiceRequestBean {
    /**
     * Kept apart from domain: setting one does not touch the other.
     */
    private String rcDomain;
    private String domain;
    private String service;
    private String namespace;
    private String version;
    private String descriptor;
    private String transaction;

    public static Builder builder() {
        return new Builder();
    }

    public String getRcDomain() {
        return rcDomain;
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

    public String getVersion() {
        return version;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public String getTransaction() {
        return transaction;
    }

    public static final class Builder {
        /**
         * build returns this same instance every time, so a builder should not be reused for a
         * second request.
         */
        private final ServiceRequestBean bean = new ServiceRequestBean();

        public Builder rcDomain(String rcDomain) {
            bean.rcDomain = rcDomain;
            return this;
        }

        public Builder domain(String domain) {
            bean.domain = domain;
            return this;
        }

        public Builder service(String service) {
            bean.service = service;
            return this;
        }

        public Builder namespace(String namespace) {
            bean.namespace = namespace;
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

        public Builder transaction(String transaction) {
            bean.transaction = transaction;
            return this;
        }

        public ServiceRequestBean build() {
            return bean;
        }
    }
}
