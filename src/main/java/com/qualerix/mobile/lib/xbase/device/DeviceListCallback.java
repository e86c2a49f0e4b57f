/*
 * Handles the server's reply to a remote device-list request. On success the RKDeviceCenter cache
 * is refreshed, or cleared when the reply is empty, and the caller gets the cached list back
 * rather than the raw reply. On failure the caller is told first. Then the shared static update
 * timestamp is reset and an error record is uploaded to the log center.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceListCallback;
import com.qualerix.mobile.lib.xbase.log.LogCenter;
import com.qualerix.mobile.lib.xbase.log.LogTopic;

import java.util.List;

final class DeviceListCallback implements HttpCallback<List<RKDevice>> {

    private RKDeviceCenter deviceCenter;
    private IGetDeviceListCallback callback;

    DeviceListCallback(RKDeviceCenter deviceCenter, IGetDeviceListCallback callback) {
        this.deviceCenter = deviceCenter;
        this.callback = callback;
    }

    @Override
    public final void onSucceed(List<RKDevice> deviceList) {
        Logger.i("getDeviceList success, deviceList = " + deviceList);
        // A null or empty reply clears the cache instead of keeping the old entries, so the caller
        // sees the cleared cache.
        if (CollectionUtils.isEmpty(deviceList)) {
            deviceCenter.clearCachedDeviceList();
            this.callback.onGetDeviceListSucceed(deviceCenter.getCachedDeviceList());
        } else {
            deviceCenter.updateCachedDeviceList(deviceList);
            this.callback.onGetDeviceListSucceed(deviceCenter.getCachedDeviceList());
        }
    }

    @Override
    public final void onFailed(String errorCode, String errorMsg) {
        Logger.e("get remote device list failed with errorCode: " + errorCode + ", errorMsg: " + errorMsg);
        this.callback.onGetDeviceListFailed(errorCode, errorMsg);
        // Sets the static timestamp shared by every RKDeviceCenter user to 0 after the caller has
        // been notified.
        RKDeviceCenter.lastUpdateTimeAtom.getAndSet(0L);
        // Uploads under LogTopic.DEVICE_LIST, with an empty second argument and a JSON object
        // carrying errorCode and errorMsg.
        LogCenter.Companion.getInstance().uploadDeviceLog(LogTopic.DEVICE_LIST,
                "", "{\"errorCode\":\"" + errorCode + "\",\"errorMsg\":\"" + errorMsg + "\"}");
    }
}
