/*
 * Runnable that asks RKDeviceCenter for the device list with a callback that ignores the outcome,
 * so any effect comes from getDeviceList itself.
 */
package com.qualerix.mobile.lib.xbase.device;

/**
 * 刷新设备列表
 */
final class DeviceListRefresher implements Runnable {

    private RKDeviceCenter deviceCenter;

    DeviceListRefresher(RKDeviceCenter deviceCenter) {
        this.deviceCenter = deviceCenter;
    }

    @Override
    public final void run() {
        deviceCenter.getDeviceList(new EmptyDeviceListCallback(this));
    }
}
