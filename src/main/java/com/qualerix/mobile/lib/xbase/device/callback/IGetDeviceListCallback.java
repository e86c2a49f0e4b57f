/*
 * Reports the device list: RKDevice entries on success, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

import com.qualerix.mobile.lib.entity.bean.device.RKDevice;

import java.util.List;

public interface IGetDeviceListCallback {
    void onGetDeviceListSucceed(List<RKDevice> deviceList);

    void onGetDeviceListFailed(String errorCode, String errorMsg);
}
