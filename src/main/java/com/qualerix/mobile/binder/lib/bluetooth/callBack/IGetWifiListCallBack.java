/*
 * Outcome of asking a device for its Wi-Fi list: the device with the list on success, or the
 * device with a BleException on failure.
 */
package com.qualerix.mobile.binder.lib.bluetooth.callBack;

import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;

import java.util.List;

public interface IGetWifiListCallBack {

    void onGetSuccess(BTDeviceBean btDeviceBean, List<WifiBean> wifiList);

    void onGetFailed(BTDeviceBean btDeviceBean, BleException exception);
}
