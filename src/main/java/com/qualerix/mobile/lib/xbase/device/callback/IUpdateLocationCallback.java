/*
 * Reports a location update: the RKDeviceLocation on success, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

import com.qualerix.mobile.lib.entity.bean.device.RKDeviceLocation;

public interface IUpdateLocationCallback {
    void onUpdateLocationSucceed(RKDeviceLocation location);

    void onUpdateLocationFailed(String errorCode, String errorMsg);
}
