/*
 * A Runnable that writes a successfully updated location into the cached device, reading the
 * device id and location from the given UpdateLocationHttpCallback.
 */
package com.qualerix.mobile.lib.xbase.device;

/**
 * 更新位置缓存任务
 */
final class UpdateLocationCacheTask implements Runnable {

    private UpdateLocationHttpCallback locationCallback;

    UpdateLocationCacheTask(UpdateLocationHttpCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    @Override public final void run() {
        DeviceInfoHelper.updateLocationForCacheDevice(locationCallback.deviceId,
                locationCallback.location);
    }

}
