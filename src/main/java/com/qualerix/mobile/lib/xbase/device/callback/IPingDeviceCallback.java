/*
 * Reports a ping; both outcomes name the device they concern.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface IPingDeviceCallback {
    void onSuccess(String deviceId, boolean online);

    void onFailed(String deviceId, String errorCode, String errorMsg);
}
