/*
 * Finishes a device unbind request. On success the device is dropped from RKDeviceCenter's cached
 * device list and then the caller is told. On failure the error is logged and forwarded unchanged.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.device.callback.IUnbindDeviceCallback;

/**
 * 设备解绑HTTP回调
 */
final class UnbindDeviceHttpCallback implements HttpCallback {

    private DeviceInfoHelper infoHelper;
    private String deviceId;
    private IUnbindDeviceCallback callback;

    UnbindDeviceHttpCallback(DeviceInfoHelper infoHelper, String deviceId,
                             IUnbindDeviceCallback callback) {
        this.infoHelper = infoHelper;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override public final void onSucceed(Object result) {
        Logger.i("unbindDevice device: " + deviceId + " success");
        /*删除缓存的设备*/
        RKDeviceCenter.getInstance().removeDeviceFromCachedDeviceList(deviceId);
        callback.onUnbindDeviceSucceed();
    }

    @Override public final void onFailed(String errorCode, String errorMsg) {
        Logger.e("unbindDevice device: " + deviceId + " failed with errorCode: " + errorCode
                + ", errorMsg: " + errorMsg);
        callback.onUnbindDeviceFailed(errorCode, errorMsg);
    }

}
