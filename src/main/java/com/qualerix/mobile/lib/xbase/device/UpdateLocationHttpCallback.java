/*
 * Completes a device location update. On success the caller gets the sent location back at once,
 * and the device cache is updated afterwards on a pool thread through UpdateLocationCacheTask. On
 * failure the error is only forwarded.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.device.RKDeviceLocation;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateLocationCallback;

/**
 * 更新设备位置回调
 */
final class UpdateLocationHttpCallback implements HttpCallback {

    private DeviceInfoHelper infoHelper;
    private IUpdateLocationCallback callback;
    /**
     * Package-visible so that UpdateLocationCacheTask can read it.
     */
    final RKDeviceLocation location;
    final String deviceId;

    UpdateLocationHttpCallback(DeviceInfoHelper infoHelper, IUpdateLocationCallback callback,
                               RKDeviceLocation location, String deviceId) {
        this.infoHelper = infoHelper;
        this.callback = callback;
        this.location = location;
        this.deviceId = deviceId;
    }

    @Override public final void onSucceed(Object result) {
        // The server's result is cast to String only for logging. The location given to the caller
        // is the one that was sent, not one parsed from the response.
        String json = (String) result;
        Logger.i("changeTTSValue successful " + json);
        callback.onUpdateLocationSucceed(location);
        ThreadPoolHelper.getInstance().threadExecute(new UpdateLocationCacheTask(this));
    }

    @Override public final void onFailed(String errorCode, String errorMsg) {
        Logger.i("updateQualerixLocation failed errorMsg=" + errorMsg);
        callback.onUpdateLocationFailed(errorCode, errorMsg);
    }

}
