/*
 * Interprets the gateway reply to a voiceprint-deletion request and reports the outcome to the
 * caller's listener.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IDelVoiceAccountInfoCallback;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWResponse;
import com.qualerix.mobile.lib.xbase.httpgw.StatusBean;

// 删除声纹回调
final class DelVoiceAccountHttpCallback implements HttpCallback {

    private VoiceAccountHelper accountHelper;

    private IDelVoiceAccountInfoCallback callback;

    private String accountId;

    DelVoiceAccountHttpCallback(VoiceAccountHelper accountHelper,
                                        IDelVoiceAccountInfoCallback callback, String accountId) {
        this.accountHelper = accountHelper;
        this.callback = callback;
        this.accountId = accountId;
    }

    @Override
    public void onSucceed(Object data) {
        HttpGWResponse httpGWResponse = (HttpGWResponse) data;
        StatusBean statusBean = httpGWResponse.getStatus();
        // A reply with no status block is treated as a failure with code "-1" rather than as a
        // success.
        if (statusBean == null) {
            callback.onDelFailed("-1", "status null");
            return;
        }

        // The transport succeeded, but the gateway may still reject the call; in that case its own
        // code and message are passed through unchanged.
        if (!statusBean.isSuccess()) {
            callback.onDelFailed(statusBean.getCode(), statusBean.getMsg());
            return;
        }

        // The cached entry is removed only after the gateway confirms success, so a rejected
        // deletion leaves the cache untouched.
        accountHelper.delCacheVoiceAccount(accountId);
        // Callback the success.
        callback.onDelSucceed();
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        callback.onDelFailed(errorCode, errorMsg);
    }

}
