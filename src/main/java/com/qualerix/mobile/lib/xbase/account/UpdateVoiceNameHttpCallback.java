/*
 * Interprets the gateway reply to a voiceprint rename request and reports the outcome to the
 * caller's listener.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.entity.bean.account.VoiceAccountInfo;
import com.qualerix.mobile.lib.xbase.account.callback.IUpdateVoiceNameCallback;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWResponse;
import com.qualerix.mobile.lib.xbase.httpgw.StatusBean;

// 修改声纹名字回调
final class UpdateVoiceNameHttpCallback implements HttpCallback {

    private VoiceAccountHelper accountHelper;

    private IUpdateVoiceNameCallback callback;

    private VoiceAccountInfo voiceAccountInfo;

    UpdateVoiceNameHttpCallback(VoiceAccountHelper accountHelper, IUpdateVoiceNameCallback callback,
                                        VoiceAccountInfo voiceAccountInfo) {
        this.accountHelper = accountHelper;
        this.callback = callback;
        this.voiceAccountInfo = voiceAccountInfo;
    }

    @Override
    public void onSucceed(Object data) {
        HttpGWResponse httpGWResponse = (HttpGWResponse) data;
        StatusBean statusBean = httpGWResponse.getStatus();
        // No status block means a failure with code "-1". An unsuccessful status forwards the
        // gateway's code and message and leaves the cache unchanged.
        if (statusBean == null) {
            callback.onUpdateFailed("-1", "status null");
            return;
        }

        if (!statusBean.isSuccess()) {
            callback.onUpdateFailed(statusBean.getCode(), statusBean.getMsg());
            return;
        }

        // The cache is updated with the VoiceAccountInfo given at construction, not with anything
        // read from the reply, and only after the gateway confirms success.
        accountHelper.updateCacheVoiceInfo(voiceAccountInfo);
        // Callback the success.
        callback.onUpdateSucceed();
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        callback.onUpdateFailed(errorCode, errorMsg);
    }

}
