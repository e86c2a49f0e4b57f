/*
 * Interprets the gateway reply to a request that turns a device's voice lock on or off, and
 * reports the outcome to the caller's listener.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.entity.bean.account.GetVoiceAccountInfoListResponse;
import com.qualerix.mobile.lib.xbase.account.callback.ISwitchVoiceLockCallback;
import com.qualerix.mobile.lib.xbase.httpgw.StatusBean;

/**
 * 开关设备"声音锁"回调
 */
final class SwitchVoiceLockHttpCallback implements HttpCallback {

    private VoiceAccountHelper accountHelper;

    private ISwitchVoiceLockCallback callback;

    private boolean lockEnabled;

    SwitchVoiceLockHttpCallback(VoiceAccountHelper accountHelper, ISwitchVoiceLockCallback callback,
                                        boolean lockEnabled) {
        this.accountHelper = accountHelper;
        this.callback = callback;
        this.lockEnabled = lockEnabled;
    }

    @Override
    public void onSucceed(Object data) {
        GetVoiceAccountInfoListResponse getVoiceAccountInfoListResponse = (GetVoiceAccountInfoListResponse) data;
        StatusBean statusBean = getVoiceAccountInfoListResponse.getStatus();
        // A missing status block counts as a failure with code "-1". A status that is present but
        // unsuccessful passes the gateway's code and message through, and no lock notification is
        // sent.
        if (statusBean == null) {
            callback.onSwitchFailed("-1", "status null");
            return;
        }

        if (!statusBean.isSuccess()) {
            callback.onSwitchFailed(statusBean.getCode(), statusBean.getMsg());
            return;
        }

        // Set the success.
        callback.onSwitchSucceed();
        // Runs only after a confirmed success and after the listener has been told. It uses the
        // lock state requested at construction, not one read from the reply.
        accountHelper.notifyDeviceLockAction(lockEnabled);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        callback.onSwitchFailed(errorCode, errorMsg);
    }

}
