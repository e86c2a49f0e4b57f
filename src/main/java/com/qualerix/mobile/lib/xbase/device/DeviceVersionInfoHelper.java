/*
 * Fetches a device's OTA update content from the app service's checkMobile endpoint through one
 * lazily created shared instance; the String reply goes to VersionContentCallback on the UI
 * thread.
 */
package com.qualerix.mobile.lib.xbase.device;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceVersionContentCallback;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

public class DeviceVersionInfoHelper {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private volatile static DeviceVersionInfoHelper mInstance;

    /**
     * Get the instance of {@link DeviceVersionInfoHelper}
     * @return the instance of {@link DeviceVersionInfoHelper}.
     */
    static DeviceVersionInfoHelper getInstance() {
        if (mInstance == null) {
            synchronized (DeviceVersionInfoHelper.class) {
                if (mInstance == null) {
                    mInstance = new DeviceVersionInfoHelper();
                }
            }
        }

        return mInstance;
    }

    /**
     * 获取设备的升级内容
     *
     * @param deviceId - deviceId
     * @param callback - callback
     */
    public void getDeviceVersionContent(String deviceId, @NonNull IGetDeviceVersionContentCallback callback) {

        // An empty id fails at once through the callback with "miss_argument", and no request is
        // made. Otherwise the id is sent as the qualerixId query parameter.
        if (TextUtils.isEmpty(deviceId)) {

            Logger.e("given deviceId is invalid");

            callback.onGetDeviceVersionContentFailed("miss_argument", String.format("miss argument\uff1a %1$1s", "qualerixId"));

            return;
        }

        String url = RKEnvManager.app().getAPPServiceUrl() + "/v2/ota/checkMobile";
        HttpRequest.get()
                .url(url)
                .param("qualerixId", deviceId)
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new VersionContentCallback(this, callback, deviceId));
    }

}
