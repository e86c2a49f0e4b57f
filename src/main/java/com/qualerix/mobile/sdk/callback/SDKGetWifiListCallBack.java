/*
 * Both outcomes name the BTDeviceBean the request concerned, so the receiver knows which device
 * each result belongs to; a failure carries a BleException instead of a code.
 */
package com.qualerix.mobile.sdk.callback;

import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;

import java.util.List;

/**
 * The Wi-Fi networks a device sees, read over Bluetooth.
 */
public interface SDKGetWifiListCallBack {

    void onGetSuccess(BTDeviceBean btDeviceBean, List<WifiBean> list);

    void onGetFailed(BTDeviceBean btDeviceBean, BleException e);
}
