/*
 * Reports unbinding a device: success, or error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface IUnbindDeviceCallback {
    void onUnbindDeviceSucceed();

    void onUnbindDeviceFailed(String errorCode, String errorMsg);
}
