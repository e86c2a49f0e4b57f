/*
 * Reports a default skill lookup by domain: one DomainInfoBean on success, or an error code and
 * message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

import com.qualerix.mobile.lib.entity.bean.device.skill.DomainInfoBean;

public interface IGetDefaultSkillByDomainCallback {
    void onGetDefaultSkillByDomainSuccess(DomainInfoBean domainInfo);

    void onGetDefaultSkillByDomainFailed(String errorCode, String errorMsg);
}
