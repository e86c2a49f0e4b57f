/*
 * Reports a night mode request: a NightModeBean on success, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

import com.qualerix.mobile.lib.entity.bean.device.NightModeBean;

public interface IGetDeviceNightMode {
    void onGetDeviceNightModeSucceed(NightModeBean nightMode);

    void onGetDeviceNightModeFailed(String errorCode, String errorMsg);
}
