/*
 * Completes the HTTP request from AccentManager.changeTtsValue, carrying the device id and accent
 * across the asynchronous call so the cache can be updated once the server accepts the change.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.device.Accent;
import com.qualerix.mobile.lib.xbase.device.callback.IChangeTTSValueCallback;

/**
 * 音色HTTP回调
 */
final class ChangeTtsValueHttpCallback implements HttpCallback {

    private String deviceId;
    private Accent accent;
    private IChangeTTSValueCallback callback;

    ChangeTtsValueHttpCallback(String deviceId, Accent accent, IChangeTTSValueCallback callback) {
        this.deviceId = deviceId;
        this.accent = accent;
        this.callback = callback;
    }

    @Override
    public final void onSucceed(Object result) {
        Logger.i("changeTTSValue successful ");
        // The cache is updated before the listener is told, so a listener reading the device sees
        // the new voice; the response body is ignored.
        AccentManager.updateCachedDeviceTts(deviceId, accent);
        callback.onChangeTTSValueSucceed();

    }

    @Override
    public final void onFailed(String code, String message) {
        Logger.i("changeTTSValue failed errorMsg=" + message);
        callback.onChangeTTSValueFailed(code, message);
    }

}
