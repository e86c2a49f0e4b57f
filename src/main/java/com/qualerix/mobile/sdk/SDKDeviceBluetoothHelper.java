/*
 * Forwards device Bluetooth commands, each keyed by a device id, to the RKBluetoothManager
 * singleton. The caller's callback is wrapped in an operation-specific adapter that also receives
 * this helper.
 */
package com.qualerix.mobile.sdk;

import android.support.annotation.NonNull;

import com.qualerix.mobile.sdk.callback.SDKBluetoothDeviceCallback;
import com.qualerix.mobile.settings.lib.RKBluetoothManager;

/**
 * 设备蓝牙相关控制操作的辅助类
 */
public class SDKDeviceBluetoothHelper {

    public void openBluetooth(@NonNull String deviceId, SDKBluetoothDeviceCallback callback) {
        RKBluetoothManager
                .getInstance()
                .openBluetooth(deviceId, new OpenBluetoothAdapter(this, callback));
    }

    public void closeBluetooth(@NonNull String deviceId, SDKBluetoothDeviceCallback callback) {
        RKBluetoothManager
                .getInstance()
                .closeBluetooth(deviceId, new CloseBluetoothAdapter(this, callback));
    }

    /**
     * address and type are passed through unchanged alongside the device id.
     */
    public void connectDevice(@NonNull String deviceId, @NonNull String address, @NonNull String type, SDKBluetoothDeviceCallback callback) {
        RKBluetoothManager
                .getInstance()
                .connectDevice(deviceId, address, type, new ConnectDeviceAdapter(this, callback));
    }

    public void disconnectDevice(@NonNull String deviceId, SDKBluetoothDeviceCallback callback) {
        RKBluetoothManager
                .getInstance()
                .disconnectDevice(deviceId, new DisconnectDeviceAdapter(this, callback));
    }

    public void queryStatus(@NonNull String deviceId, SDKBluetoothDeviceCallback callback) {
        RKBluetoothManager
                .getInstance()
                .queryStatus(deviceId, new QueryStatusAdapter(this, callback));
    }

    /**
     * Each call builds a new adapter, so no adapter is shared between requests.
     */
    public void refreshDevices(@NonNull String deviceId, SDKBluetoothDeviceCallback callback) {
        RKBluetoothManager
                .getInstance()
                .refreshDevices(deviceId, new RefreshDevicesAdapter(this, callback));
    }
}
