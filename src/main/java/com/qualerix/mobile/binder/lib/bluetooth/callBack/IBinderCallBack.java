/*
 * Outcome of sending network data to a device: success carries the device, failure adds a
 * BleException with its code.
 */
package com.qualerix.mobile.binder.lib.bluetooth.callBack;

import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;

/**
 * Result of sending the network data to the device.
 */
public interface IBinderCallBack {

    void onSendSucceed(BTDeviceBean btDeviceBean);

    void onSendFailed(BTDeviceBean btDeviceBean, BleException exception);
}
