/*
 * Compares one returned domain with the domain its owner asked for. It reports the entry as a
 * success when the ids match and otherwise reports a -1 not-found failure, and it is run on the UI
 * thread.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.entity.bean.device.skill.DomainBean;
import com.qualerix.mobile.lib.entity.bean.device.skill.DomainInfoBean;

/**
 * Domain匹配
 * 回调在主线程
 */
final class DomainMatchTask implements Runnable {

    private DomainInfoCacheCallback owner;
    private DomainBean domain;
    private DomainInfoBean domainInfo;

    DomainMatchTask(DomainInfoCacheCallback cacheCallback, DomainBean domain,
                    DomainInfoBean domainInfo) {
        this.owner = cacheCallback;
        this.domain = domain;
        this.domainInfo = domainInfo;
    }

    @Override public final void run() {
        // owner.domainId must not be null, or this line throws NullPointerException.
        if (owner.domainId.equals(domain.getDomainId())) {
            owner.callback.onGetDefaultSkillByDomainSuccess(domainInfo);
        } else {
            owner.callback.onGetDefaultSkillByDomainFailed("-1", "not found domainInfo");
        }
    }

}
