/*
 * Runs one Bluetooth LE scan and filters its results. Every reported device, whether single or
 * batched, goes through onDeviceFound. That method keeps devices whose advertised name starts with
 * a model id, drops addresses already seen and reports each new device once to the scan callback.
 * Found devices accumulate across scans until stopBTScanAndClearList. stopBTScan clears the
 * callback, so results arriving after it are ignored.
 */
package com.qualerix.mobile.binder.lib.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTScanCallBack;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for Bluetooth LE devices whose name starts with one of the product model ids, reporting
 * each device once.
 */
@SuppressLint("MissingPermission")
public final class BTScanner {

    /**
     * Guarded by its own monitor, because scan results and getFoundDevices may run on different
     * threads.
     */
    private final List<BTDeviceBean> foundDevices = new ArrayList<>();
    /**
     * Prefixes set by startBTScan; the array is empty until then, so no name matches.
     */
    private String[] modelIds = new String[0];
    private IBTScanCallBack scanCallBack;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onDeviceFound(result.getDevice());
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onDeviceFound(result.getDevice());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A scan failure is only logged, and the scan callback is not told.
            Logger.e("BLE scan failed errorCode=" + errorCode);
        }
    };

    public void startBTScan(String modelId, IBTScanCallBack callBack) {
        startBTScan(new String[]{modelId}, callBack);
    }

    public void startBTScan(String[] modelIds, IBTScanCallBack callBack) {
        BluetoothAdapter adapter = BTAdapterHolder.getInstance().getAdapter();
        // With Bluetooth off it returns without storing the model ids or the callback and without
        // telling the caller.
        if (adapter == null || !adapter.isEnabled()) {
            Logger.w("startBTScan bluetooth is off");
            return;
        }
        this.modelIds = modelIds;
        this.scanCallBack = callBack;
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        // If no scanner is available, no scan starts, but the ids and callback stay stored.
        if (scanner != null) {
            scanner.startScan(scanCallback);
        }
    }

    public void stopBTScan() {
        BluetoothAdapter adapter = BTAdapterHolder.getInstance().getAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // stopScan is called only while the adapter is on; the callback is cleared in every case.
        if (scanner != null && adapter.isEnabled()) {
            scanner.stopScan(scanCallback);
        }
        scanCallBack = null;
    }

    public void stopBTScanAndClearList() {
        stopBTScan();
        synchronized (foundDevices) {
            foundDevices.clear();
        }
    }

    /**
     * The devices found since the list was last cleared.
     */
    public List<BTDeviceBean> getFoundDevices() {
        synchronized (foundDevices) {
            // Returns a copy so callers can iterate while scans keep adding devices.
            return new ArrayList<>(foundDevices);
        }
    }

    void onDeviceFound(BluetoothDevice device) {
        String name = device.getName();
        IBTScanCallBack callBack = scanCallBack;
        // Devices with no name, and results arriving after stopBTScan, are dropped.
        if (name == null || callBack == null || !matches(name)) {
            return;
        }
        BTDeviceBean bean = new BTDeviceBean(name, device.getAddress());
        synchronized (foundDevices) {
            // Devices are deduplicated by address: one seen again, even under another name, is not
            // reported.
            for (BTDeviceBean found : foundDevices) {
                if (found.getAddress().equals(bean.getAddress())) {
                    return;
                }
            }
            foundDevices.add(bean);
        }
        // Called outside the lock, so the callback can call getFoundDevices without blocking.
        callBack.newDevicesFound(bean);
    }

    private boolean matches(String name) {
        for (String modelId : modelIds) {
            // A prefix match: with model id "AB", the name "AB12" matches but "xAB" does not. Null
            // ids are skipped.
            if (modelId != null && name.startsWith(modelId)) {
                return true;
            }
        }
        return false;
    }
}
