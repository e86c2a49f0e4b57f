/*
 * Turns the raw reply to a device version request into just the changelog text for
 * IGetDeviceVersionContentCallback. On success the string is parsed as VersionInfo and only
 * getChangelog() is passed on. An empty body and a parse that yields null both count as success
 * with a null result, not as failure. On failure the error is logged with the device id and
 * forwarded unchanged. The helper field is stored but not read in this class.
 */
package com.qualerix.mobile.lib.xbase.device;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.device.VersionInfo;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceVersionContentCallback;

final class VersionContentCallback implements HttpCallback<String> {

    private DeviceVersionInfoHelper helper;
    private IGetDeviceVersionContentCallback callback;
    /**
     * Used only to label the failure log line.
     */
    private String deviceId;

    VersionContentCallback(DeviceVersionInfoHelper helper,
                           IGetDeviceVersionContentCallback callback, String deviceId) {
        this.helper = helper;
        this.callback = callback;
        this.deviceId = deviceId;
    }

    @Override
    public final void onSucceed(String data) {
        Logger.d("getDeviceVersionContent success, data = " + data);
        // 数据为空时回调 null
        if (TextUtils.isEmpty(data)) {
            Logger.i("get Device versionInfo success with empty result");
            this.callback.onGetDeviceVersionContentSucceed(null);
        } else {
            VersionInfo versionInfo = JSONHelper.fromJson(data, VersionInfo.class);
            // A null from JSONHelper.fromJson is reported as success with null, the same as an
            // empty body.
            if (versionInfo == null) {
                callback.onGetDeviceVersionContentSucceed(null);
            } else {
                callback.onGetDeviceVersionContentSucceed(versionInfo.getChangelog());
            }
        }
    }

    @Override
    public final void onFailed(String errorCode, String errorMsg) {
        Logger.e("get versionInfo failed for device: " + deviceId + " with errorCode: " + errorCode + ", errorMsg: " + errorMsg);
        callback.onGetDeviceVersionContentFailed(errorCode, errorMsg);
    }
}
