/*
 * Wraps a listener for a night-mode update. A reported success first records the new night mode on
 * the in-memory RKDevice and then passes success on. Failures are passed through unchanged,
 * leaving the device as it was.
 */
package com.qualerix.mobile.lib.xbase.device.custom;

import com.qualerix.mobile.lib.entity.bean.device.CustomConfigBean;
import com.qualerix.mobile.lib.entity.bean.device.NightModeBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateCustomInfoCallback;

final class UpdateNightModeCallback implements IUpdateCustomInfoCallback {
    private CustomHelper helper;
    private RKDevice device;
    private NightModeBean nightMode;
    private IUpdateCustomInfoCallback callback;

    UpdateNightModeCallback(CustomHelper helper, RKDevice device, NightModeBean nightMode, IUpdateCustomInfoCallback callback) {
        this.helper = helper;
        this.device = device;
        this.nightMode = nightMode;
        this.callback = callback;
    }

    @Override
    public void onUpdateSucceed() {
        // A null device skips the local update, but the listener is still told of success.
        if (device != null) {
            if (device.getCustomConfig() == null) {
                // A missing config is created so the night mode has somewhere to be stored. All
                // other fields of the new config start at their bean defaults.
                device.setCustomConfig(new CustomConfigBean());
            }
            device.getCustomConfig().setNightMode(nightMode);
        }
        callback.onUpdateSucceed();
    }

    @Override
    public void onUpdateFailed(String errorCode, String errorMsg) {
        callback.onUpdateFailed(errorCode, errorMsg);
    }
}
