/*
 * Completes AccentManager.deleteCustomAccent, holding the device id and the already reduced voice
 * list until the server responds.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.device.callback.IDeleteCustomAccentCallback;

import java.util.List;

/**
 * 删除自定义音色
 */
final class DeleteCustomAccentHttpCallback implements HttpCallback {

    private String deviceId;
    private IDeleteCustomAccentCallback callback;
    private List accents;

    DeleteCustomAccentHttpCallback(String deviceId, List accents,IDeleteCustomAccentCallback callback) {
        this.deviceId = deviceId;
        this.callback = callback;
        this.accents = accents;
    }

    @Override
    public final void onSucceed(Object result) {
        Logger.i("deleteCustomAccent successful ");
        // On success the reduced list becomes the cached ttsList before the listener runs; on
        // failure the cache keeps the list from before the delete.
        AccentManager.updateCachedDeviceTtsList(deviceId, accents);
        callback.onDeleteCustomAccentSucceed();

    }

    @Override
    public final void onFailed(String code, String message) {
        Logger.i("deleteCustomAccent failed errorMsg=" + message);
        callback.onDeleteCustomAccentFailed(code, message);
    }

}
