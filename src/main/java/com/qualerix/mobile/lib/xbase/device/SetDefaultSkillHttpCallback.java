/*
 * Turns the gateway reply to a default wake-up skill update into a listener call. The result must
 * be an HttpGWResponse, and only a present status whose code is OK counts as success.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.device.callback.ISetDefaultSkillCallback;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWResponse;
import com.qualerix.mobile.lib.xbase.httpgw.StatusBean;

/**
 * 设置音响默认唤醒技能Http回调类
 */
final class SetDefaultSkillHttpCallback implements HttpCallback {

    private ISetDefaultSkillCallback callback;

    SetDefaultSkillHttpCallback(ISetDefaultSkillCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSucceed(Object result) {
        HttpGWResponse response = (HttpGWResponse) result;
        Logger.d("setDefaultSkill success " + response.toString());
        StatusBean statusBean = response.getStatus();
        // No status means no server code to forward, so the local code -1 is reported; a non-OK
        // code is passed on with the server's message.
        if (statusBean == null) {
            callback.onSetDomainInfoFailed("-1", "status null");
        } else {
            if (!"OK".equals(statusBean.getCode())) {
                callback.onSetDomainInfoFailed(statusBean.getCode(), statusBean.getMsg());
            } else {
                callback.onSetDomainInfoSuccess();
            }
        }
    }

    @Override
    public final void onFailed(String code, String message) {
        Logger.e("setDefaultSkill errorCode=" + code + " ;errorMsg=" + message);
        // Failures from the HTTP layer arrive here and are forwarded with their code and message
        // unchanged.
        callback.onSetDomainInfoFailed(code, message);
    }
}
