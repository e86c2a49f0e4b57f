/*
 * Completes the night-mode save started by NightModeHelper.updateNightMode. On a successful server
 * response it tells the listener and then pushes the saved schedule to the device with
 * sendNightModeToRc; on failure it only passes the error on. The response body is never read, so
 * any success reported by the HTTP layer counts.
 */
package com.qualerix.mobile.lib.xbase.device.custom;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.device.NightModeBean;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateCustomInfoCallback;

final class NightModeRequestCallback implements HttpCallback {
    private NightModeHelper helper;
    private IUpdateCustomInfoCallback callback;
    private String deviceId;
    private NightModeBean nightMode;

    NightModeRequestCallback(NightModeHelper helper, IUpdateCustomInfoCallback callback, String deviceId, NightModeBean nightMode) {
        this.helper = helper;
        this.callback = callback;
        this.deviceId = deviceId;
        this.nightMode = nightMode;
    }

    @Override
    public void onSucceed(Object response) {
        Logger.i("updateNightMode request rapi successful ");
        callback.onUpdateSucceed();
        // The listener hears of success before the channel push, and the push's own outcome is
        // never reported back.
        NightModeHelper.sendNightModeToRc(deviceId, nightMode);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.i("updateNightMode request rapi failed errorMsg=" + errorMsg);
        callback.onUpdateFailed(errorCode, errorMsg);
    }
}
