/*
 * Answers one BTMirror.send. onResponse gets the notify text, or null for a write without an
 * answer, and at most one method runs per send.
 */
package com.qualerix.mobile.binder.lib.bluetooth.callBack;

import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;

/**
 * The device's answer to one request sent over Bluetooth.
 */
public interface IBTSendCallBack {

    void onResponse(BTDeviceBean btDeviceBean, Object data);

    void onSendFailed(BTDeviceBean btDeviceBean, BleException exception);
}
