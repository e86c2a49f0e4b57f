/*
 * Completes the save request sent by CommonSwitchApi.updateDeviceSwitch. On success the caller is
 * told first, and then the stored kvMap patch is published to the device over the message channel.
 * On failure only the caller is told, so no channel message is sent. The switchApi field is stored
 * but not read here.
 */
package com.qualerix.mobile.lib.xbase.device.custom;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateCustomInfoCallback;

final class SwitchSaveCallback implements HttpCallback<String> {

    private CommonSwitchApi switchApi;
    private IUpdateCustomInfoCallback callback;
    private String deviceId;
    /**
     * The kvMap built with addObjectParams, used as the channel message text.
     */
    private String params;

    SwitchSaveCallback(CommonSwitchApi switchApi,
                       IUpdateCustomInfoCallback callback,
                       String deviceId,
                       String params) {
        this.switchApi = switchApi;
        this.callback = callback;
        this.deviceId = deviceId;
        this.params = params;
    }

    @Override
    public final void onSucceed(String data) {
        Logger.i("updateDeviceSwitch successful ");
        callback.onUpdateSucceed();
        CommonSwitchApi.notifyDeviceUpdate(this.deviceId, this.params);
    }

    @Override
    public final void onFailed(String errorCode, String errorMsg) {
        Logger.i("updateDeviceSwitch failed errorMsg=" + errorMsg);
        callback.onUpdateFailed(errorCode, errorMsg);
    }
}
