/*
 * Timer task that asks DeviceManager to refresh devices, passing the fragment field as the
 * callback target.
 */
package com.albera.xiaoyaRok.business.car.wifiset;

import com.albera.xiaoyaRok.manager.DeviceManager;

import java.util.TimerTask;

class RefreshDevicesTask extends TimerTask {
    UnknownDeviceFragment fragment;
    @Override
    public void run() {
        DeviceManager.getInstance().refreshDevices(false, fragment);
    }
}
