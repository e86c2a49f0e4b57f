/*
 * Wraps a single domain id string, null until set, with plain accessors.
 */
package com.qualerix.mobile.lib.entity.bean.device.skill;

public class DomainBean {
    private String domainId;

    public DomainBean() {
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }
}
