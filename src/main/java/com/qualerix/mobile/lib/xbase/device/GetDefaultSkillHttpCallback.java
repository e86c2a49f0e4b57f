/*
 * Turns the response to a default wake-up skill query into a listener call. The result must be a
 * DomainInfoResponse. A missing status or any code other than OK becomes a failure. A successful
 * reply is filtered so that only domains carrying skills reach the listener.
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

/**
 * 获取音响默认唤醒技能Http回调类
 */
final class GetDefaultSkillHttpCallback implements HttpCallback {

    private IGetDefaultSkillCallback callback;

    GetDefaultSkillHttpCallback(IGetDefaultSkillCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSucceed(Object result) {
        // The cast assumes the request was enqueued with DomainInfoResponse as its result type;
        // any other type throws here.
        DomainInfoResponse response = (DomainInfoResponse) result;
        Logger.d("getDefaultSkill success " + response.toString());
        StatusBean statusBean = response.getStatus();
        if (statusBean == null) {
            // A reply without a status has no server code to forward, so the local code -1 is
            // used.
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

                // Domains whose skill list is null or empty are dropped; for example, with three
                // domains where one has no skills, two are passed on. If every domain is dropped,
                // success is still reported, with an empty list.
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
