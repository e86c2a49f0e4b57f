/*
 * Receives devices from BTScanner once per address, on the thread that delivers the scan results.
 */
package com.qualerix.mobile.binder.lib.bluetooth.callBack;

import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;

/**
 * Called once for each matching device a scan finds.
 */
public interface IBTScanCallBack {

    void newDevicesFound(BTDeviceBean btDeviceBean);
}
