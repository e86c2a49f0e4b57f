/*
 * IGetDeviceListCallback used by DeviceListRefresher that discards both success and failure
 * results. A run that only triggers a fetch therefore reports nothing back to anyone.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceListCallback;

import java.util.List;

final class EmptyDeviceListCallback implements IGetDeviceListCallback {

    /**
     * Stored by the constructor, but neither callback method here reads it.
     */
    private DeviceListRefresher refresher;

    EmptyDeviceListCallback(DeviceListRefresher refresher) {
        this.refresher = refresher;
    }

    /**
     * 获取到设备列表
     *
     * @param deviceList 设备列表
     */
    @Override
    public final void onGetDeviceListSucceed(List<RKDevice> deviceList) {

    }

    /**
     * 获取设备列表失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    @Override
    public final void onGetDeviceListFailed(String errorCode, String errorMsg) {

    }
}
