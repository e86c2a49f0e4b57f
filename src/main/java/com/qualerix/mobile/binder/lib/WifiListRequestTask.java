/*
 * Runnable that asks the device for its Wi-Fi list after awaitHandShaking returns. It builds a
 * BdfRequestBean with topic "getWifiList" and hands its JSON to requestWifiList.
 */
package com.qualerix.mobile.binder.lib;

import com.qualerix.mobile.binder.lib.bean.BdfRequestBean;
import com.qualerix.mobile.binder.lib.bluetooth.BTStateManager;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IGetWifiListCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.base.util.Logger;

/**
 * Wifi列表的请求
 */
final class WifiListRequestTask implements Runnable {
    private RKBinderManager binderManager;
    private IGetWifiListCallBack callback;

    WifiListRequestTask(RKBinderManager rkBinderManager, IGetWifiListCallBack iGetWifiListCallBack) {
        this.binderManager = rkBinderManager;
        this.callback = iGetWifiListCallBack;
    }

    @Override
    public void run() {
        binderManager.awaitHandShaking();
        // Only protocol version 2 supports this request. Version 1 and any other value go to
        // onGetFailed with "ble_version_error" and the device from generateCurrentBtDevice.
        int version = BTStateManager.getInstance().getCurrentVersion();
        switch (version) {
            case 2:
                String jsonStr = BdfRequestBean.newBuilder().topic("getWifiList").toJson();
                Logger.d("getWifiList is called json=" + jsonStr);
                binderManager.requestWifiList(jsonStr, callback);
                break;
            default:
                callback.onGetFailed(binderManager.generateCurrentBtDevice(), new BleException("ble_version_error"));
        }
    }
}
