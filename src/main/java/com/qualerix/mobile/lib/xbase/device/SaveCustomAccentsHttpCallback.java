/*
 * Completes AccentManager.saveCustomAccents, keeping the device id and the list that was sent so
 * the cache can mirror it after the server accepts the write.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.device.callback.ISaveCustomAccentCallback;

import java.util.List;

/**
 * 保存定制音色
 */
final class SaveCustomAccentsHttpCallback implements HttpCallback {

    private String deviceId;
    private ISaveCustomAccentCallback callback;
    private List accents;

    SaveCustomAccentsHttpCallback(String deviceId,List accents, ISaveCustomAccentCallback callback) {
        this.deviceId = deviceId;
        this.accents = accents;
        this.callback = callback;
    }

    @Override
    public final void onSucceed(Object result) {
        Logger.i("saveCustomAccents successful ");
        // The sent list becomes the cached ttsList before the listener runs; a failure leaves the
        // cache as it was.
        AccentManager.updateCachedDeviceTtsList(deviceId, accents);
        callback.onSaveCustomAccentSucceed();

    }

    @Override
    public final void onFailed(String code, String message) {
        Logger.i("saveCustomAccents failed errorMsg=" + message);
        callback.onSaveCustomAccentFailed(code, message);
    }

}
