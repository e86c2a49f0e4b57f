/*
 * Extends the gateway response type with a list of per-domain entries, null until set, where each
 * entry holds one domain and its skills.
 */
package com.qualerix.mobile.lib.entity.bean.device.skill;

import com.qualerix.mobile.lib.xbase.httpgw.HttpGWResponse;
import java.util.List;

public class DomainInfoResponse extends HttpGWResponse {
    private List<DomainInfoBean> domainInfo;

    public DomainInfoResponse() {
    }

    public List<DomainInfoBean> getDomainInfo() {
        return domainInfo;
    }

    public void setDomainInfo(List<DomainInfoBean> domainInfo) {
        this.domainInfo = domainInfo;
    }
}
