/*
 * Maps a DomainInfoResponse for the default wake-up skill onto IGetDefaultSkillCallback. A missing
 * status or a code other than OK becomes a failure, and so does an empty domain list. Otherwise
 * the listener receives only the domains that have at least one skill.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.device.skill.DomainInfoBean;
import com.qualerix.mobile.lib.entity.bean.device.skill.DomainInfoResponse;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDefaultSkillCallback;
import com.qualerix.mobile.lib.xbase.httpgw.StatusBean;

import java.util.ArrayList;
import java.util.List;

final class GetDefaultSkillResponseCallback implements HttpCallback {

    private IGetDefaultSkillCallback callback;

    GetDefaultSkillResponseCallback(IGetDefaultSkillCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSucceed(Object result) {
        // The result is cast without a check, so the request must have been enqueued with
        // DomainInfoResponse as its type, or this line throws.
        DomainInfoResponse response = (DomainInfoResponse) result;
        Logger.d("getDefaultSkill success " + response.toString());
        StatusBean statusBean = response.getStatus();
        if (statusBean == null) {
            // With no status there is no server code, so -1 and a fixed message stand in for it.
            callback.onGetDefaultSkillFailed("-1", "status null");
        } else {
            if (!"OK".equals(statusBean.getCode())) {
                callback.onGetDefaultSkillFailed(statusBean.getCode(), statusBean.getMsg());
            } else {
                List<DomainInfoBean> beanList = response.getDomainInfo();
                if (CollectionUtils.isEmpty(beanList)) {
                    Logger.i("getDefaultSkill domain info list is empty");
                    callback.onGetDefaultSkillFailed("-1", "domain info list is empty");
                    return;
                }

                // A new list keeps only domains with a non-empty skill list; given two domains,
                // one with skills and one with none, the listener gets a one-element list, and it
                // may get an empty list.
                List<DomainInfoBean> returnDomains = new ArrayList<>();
                for (DomainInfoBean domain : beanList) {
                    if (!CollectionUtils.isEmpty(domain.getSkill())) {
                        returnDomains.add(domain);
                    }
                }
                callback.onGetDefaultSkillSuccess(returnDomains);
            }
        }
    }

    @Override
    public final void onFailed(String code, String message) {
        Logger.e("getDefaultSkill errorCode=" + code + " ;errorMsg=" + message);
        callback.onGetDefaultSkillFailed(code, message);
    }
}
