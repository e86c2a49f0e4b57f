/*
 * Turns the outcome of one channel ping into one IPingDeviceCallback call. The adapter subscribes
 * on the default EventBus to pong, status and error events, and keeps only those about its own
 * device. The first qualifying event wins: release unregisters the adapter and returns true only
 * once. Later events for the same device are therefore ignored, even when several arrive together.
 */
package com.qualerix.mobile.sdk;

import com.qualerix.mobile.lib.entity.event.channel.EventDevicePong;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceStatus;
import com.qualerix.mobile.lib.entity.event.device.EventErrorCode;
import com.qualerix.mobile.lib.xbase.device.callback.IPingDeviceCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Waits for the first answer to one ping: the device's pong (online), its status turning offline
 * when the pings time out, or an error for that device. Unregisters after answering.
 */
public final class PingDeviceAdapter {
    private final String deviceId;
    private final IPingDeviceCallback callback;

    PingDeviceAdapter(String deviceId, IPingDeviceCallback callback) {
        this.deviceId = deviceId;
        this.callback = callback;
    }

    void register() {
        // SDKDeviceManager.pingDevice calls this before sending the ping, so an early pong is
        // still caught.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onDevicePong(EventDevicePong pong) {
        if (deviceId.equals(pong.getFrom()) && release()) {
            // A pong proves the device answered, so it is reported as online without reading any
            // status.
            callback.onSuccess(deviceId, true);
        }
    }

    @Subscribe
    public void onDeviceStatus(EventDeviceStatus status) {
        if (deviceId.equals(status.getDeviceId()) && release()) {
            // The status event's online value is passed on as is, so a status reporting online
            // also ends the wait.
            callback.onSuccess(deviceId, status.isOnline());
        }
    }

    /**
     * A ping already running for the device answers this one too, so that error is not final.
     */
    @Subscribe
    public void onErrorCode(EventErrorCode error) {
        // Every other error for this device ends the wait as a failure. The same-task error leaves
        // the adapter registered, so the running ping's pong or status reaches this caller.
        if (deviceId.equals(error.getDeviceId()) && !"ping_device_SAME_TASK_RUNNING".equals(error.getErrorCode())
                && release()) {
            callback.onFailed(deviceId, error.getErrorCode(), error.getErrorMsg());
        }
    }

    /**
     * Synchronized so that events delivered on different threads cannot both pass the registration
     * check.
     */
    private synchronized boolean release() {
        if (!EventBus.getDefault().isRegistered(this)) {
            return false;
        }
        EventBus.getDefault().unregister(this);
        return true;
    }
}
