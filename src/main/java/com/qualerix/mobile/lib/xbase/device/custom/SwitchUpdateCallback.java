/*
 * Wraps the caller's IUpdateCustomInfoCallback and keeps the device, switch key and action that
 * were sent, so the CustomHelper cache can be updated once the server confirms.
 */
package com.qualerix.mobile.lib.xbase.device.custom;

import com.qualerix.mobile.lib.xbase.device.callback.IUpdateCustomInfoCallback;

/**
 * Once the server saved a switch, the cached device takes the new action before the caller is
 * told. A failure leaves the cache as it was.
 */
final class SwitchUpdateCallback implements IUpdateCustomInfoCallback {
    private CustomHelper helper;
    private String deviceId;
    private String key;
    private String action;
    private IUpdateCustomInfoCallback callback;

    SwitchUpdateCallback(CustomHelper helper, String deviceId, String key, String action,
                         IUpdateCustomInfoCallback callback) {
        this.helper = helper;
        this.deviceId = deviceId;
        this.key = key;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onUpdateSucceed() {
        // Because the cache is updated first, a caller that reads the cache inside onUpdateSucceed
        // already sees the new action.
        helper.updateCacheSwitch(deviceId, key, action);
        callback.onUpdateSucceed();
    }

    @Override
    public void onUpdateFailed(String errorCode, String errorMsg) {
        // The error is passed through unchanged.
        callback.onUpdateFailed(errorCode, errorMsg);
    }
}
