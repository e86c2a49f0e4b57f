/*
 * Runnable that sends binding data for the current protocol version once awaitHandShaking returns.
 * Version 1 gets deviceData as a JSON string through bindV1, version 2 gets the object through
 * bindV2, and any other version fails the callback.
 */
package com.qualerix.mobile.binder.lib;

import com.qualerix.mobile.binder.lib.bluetooth.BTStateManager;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBinderCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.bluetooth.DeviceBinderData;

/**
 * 配网流程中的绑定
 */
final class BinderBindTask implements Runnable {
    private RKBinderManager binderManager;
    private DeviceBinderData deviceData;
    private IBinderCallBack callback;

    BinderBindTask(RKBinderManager binderManager, DeviceBinderData deviceData, IBinderCallBack callback) {
        this.binderManager = binderManager;
        this.deviceData = deviceData;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Called first so that getCurrentVersion is read only after awaitHandShaking returns.
        binderManager.awaitHandShaking();
        int version = BTStateManager.getInstance().getCurrentVersion();
        switch (version) {
            case 1:
                binderManager.bindV1(JSONHelper.toJson(deviceData), callback);
                break;
            case 2:
                binderManager.bindV2(deviceData, callback);
                break;
            default:
                Logger.w("bind version not support verison=" + version);
                // Unknown versions, such as 0 or 3, end in onSendFailed with "ble_version_error"
                // against the device from generateCurrentBtDevice.
                callback.onSendFailed(binderManager.generateCurrentBtDevice(), new BleException("ble_version_error"));
                break;
        }
    }
}
