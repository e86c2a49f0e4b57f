/*
 * Adapts the binder library's Wi-Fi list callback to the SDK's own callback type, forwarding
 * success and failure with the same device bean, list and exception.
 */
package com.qualerix.mobile.sdk;

import com.qualerix.mobile.binder.lib.bluetooth.callBack.IGetWifiListCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;
import com.qualerix.mobile.sdk.callback.SDKGetWifiListCallBack;

import java.util.List;

/**
 * Passes the connected device's Wi-Fi list on to the SDK callback.
 */
class WifiListCallbackAdapter implements IGetWifiListCallBack {
    final SDKBinderManager binderManager;
    final SDKGetWifiListCallBack callBack;

    WifiListCallbackAdapter(SDKBinderManager binderManager, SDKGetWifiListCallBack callBack) {
        this.binderManager = binderManager;
        this.callBack = callBack;
    }

    @Override
    public void onGetSuccess(BTDeviceBean btDeviceBean, List<WifiBean> wifiList) {
        // The list object is passed through as received, with no copy or filtering, so the caller
        // sees exactly what the Bluetooth layer reported.
        callBack.onGetSuccess(btDeviceBean, wifiList);
    }

    @Override
    public void onGetFailed(BTDeviceBean btDeviceBean, BleException exception) {
        callBack.onGetFailed(btDeviceBean, exception);
    }
}
