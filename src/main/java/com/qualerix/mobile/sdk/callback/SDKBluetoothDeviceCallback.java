/*
 * Two-way outcome: a result string on success, or an error code and message on failure.
 */
package com.qualerix.mobile.sdk.callback;

/**
 * Result of a speaker Bluetooth operation of SDKDeviceBluetoothHelper.
 */
public interface SDKBluetoothDeviceCallback {

    void onSucceed(String result);

    void onFailed(String errorCode, String errorMsg);
}
