/*
 * Handles the device-type list response. A non-empty list is saved through the atom. An empty list
 * or a failed request instead resets the atom's shared lastRequestTime to 0.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceTypeInfoBean;

import java.util.List;

final class DeviceTypeInfoCallback implements HttpCallback {
    private DeviceTypeInfoAtom atom;

    DeviceTypeInfoCallback(DeviceTypeInfoAtom atom) {
        this.atom = atom;
    }

    @Override
    public void onSucceed(Object data) {
        List<DeviceTypeInfoBean> deviceTypeInfoList = (List<DeviceTypeInfoBean>) data;
        if (CollectionUtils.isEmpty(deviceTypeInfoList)) {
            // lastRequestTime is static, so it is shared by every atom instance. Setting it to 0
            // wipes the recorded time of the last request whenever nothing was saved.
            DeviceTypeInfoAtom.lastRequestTime.set(0L);
        } else {
            Logger.d("DeviceTypeInfoAtom getDeviceTypeInfoList success "
                    + deviceTypeInfoList);
            atom.saveDeviceTypeInfoList(deviceTypeInfoList);
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("DeviceTypeInfoAtom getDeviceTypeInfoList failed ErrorCode: "
                + errorCode + " ;ErrorMag: " + errorMsg);
        DeviceTypeInfoAtom.lastRequestTime.set(0L);
    }
}
