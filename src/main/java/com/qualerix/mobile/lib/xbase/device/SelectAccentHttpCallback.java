/*
 * Completes AccentManager.selectAccent by carrying the device id and chosen accent across the
 * asynchronous request, so the cache is written only after the server accepts the choice.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.device.Accent;
import com.qualerix.mobile.lib.xbase.device.callback.ISelectAccentCallback;

/**
 * 音色HTTP回调
 */
final class SelectAccentHttpCallback implements HttpCallback {

    private String deviceId;
    private ISelectAccentCallback callback;
    private Accent accent;

    SelectAccentHttpCallback(String deviceId, Accent accent, ISelectAccentCallback callback) {
        this.deviceId = deviceId;
        this.callback = callback;
        this.accent = accent;
    }

    @Override
    public final void onSucceed(Object result) {
        Logger.i("selectAccent successful ");
        // The accent becomes the cached current tts before onCSelectAccentSucceed fires; the
        // response body is not read.
        AccentManager.updateCachedDeviceTts(deviceId, accent);
        callback.onCSelectAccentSucceed();

    }

    @Override
    public final void onFailed(String code, String message) {
        Logger.i("selectAccent failed errorMsg=" + message);
        callback.onSelectAccentFailed(code, message);
    }

}
