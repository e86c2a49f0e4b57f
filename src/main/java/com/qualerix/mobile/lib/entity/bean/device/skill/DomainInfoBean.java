/*
 * Pairs a domain with its list of skill entries; both start null, and the list is kept and
 * returned by reference, so a caller's edits show up here.
 */
package com.qualerix.mobile.lib.entity.bean.device.skill;

import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import java.util.List;

/**
 * The default skill of one domain.
 */
public class DomainInfoBean {
    private DomainBean domain;
    private List<InternalAppBean> skill;

    public DomainInfoBean() {
    }

    public DomainBean getDomain() {
        return domain;
    }

    public void setDomain(DomainBean domain) {
        this.domain = domain;
    }

    public List<InternalAppBean> getSkill() {
        return skill;
    }

    public void setSkill(List<InternalAppBean> skill) {
        this.skill = skill;
    }
}
