/*
 * Receives the compatibility list requested by DeviceCompatManager, replaces the manager's
 * in-memory list with it and persists it through RKStorageCenter. On failure an error is only
 * logged, so the manager keeps what it last read from storage.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceCompatBean;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

import java.util.List;

/**
 * 获取设备兼容相关接口回调
 */
final class DeviceCompatCallback implements HttpCallback<List<DeviceCompatBean>> {

    private DeviceCompatManager manager;

    DeviceCompatCallback(DeviceCompatManager deviceCompatManager) {
        this.manager = deviceCompatManager;
    }

    @Override public final void onSucceed(List<DeviceCompatBean> result) {
        Logger.d("getAlarmCloudSupport success " + result);
        // The result is stored as is, so a null or empty response also overwrites the cached list
        // in memory and in storage.
        manager.deviceCompatList = result;
        RKStorageCenter.deviceCompat().saveDeviceCompats(manager.deviceCompatList);
    }

    @Override public final void onFailed(String errorCode, String errorMsg) {
        Logger.e("getAlarmCloudSupport ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
    }

}
