/*
 * Stores the list of devices that support voice accounts in VoiceAccountConfigHelper when the
 * request succeeds. A failure only logs the error and leaves the helper's existing list untouched.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceCompatBean;

import java.util.List;

final class VoiceAccountSupportCallback implements HttpCallback<List<DeviceCompatBean>> {

    private VoiceAccountConfigHelper voiceAccountHelper;

    VoiceAccountSupportCallback(VoiceAccountConfigHelper voiceAccountHelper) {
        this.voiceAccountHelper = voiceAccountHelper;
    }

    @Override
    public void onSucceed(List<DeviceCompatBean> data) {
        Logger.d("getVoiceAccountSupport success " + data);
        // The list, null included, replaces the helper's field directly with no validation or
        // copying.
        voiceAccountHelper.voiceAccountSupportList = data;
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("getVoiceAccountSupport ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
    }
}
