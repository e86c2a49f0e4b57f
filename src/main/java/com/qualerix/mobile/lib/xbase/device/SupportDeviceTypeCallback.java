/*
 * Stores the device types a skill supports in RKDeviceCenter.supportDeviceTypeMap, keyed by the
 * device type given at construction. A failed lookup is ignored and leaves the map unchanged.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.xbase.device.callback.IGetSupportDeviceTypeCallback;

import java.util.List;

/**
 * 获取支持设备类型列表后的回调
 */
final class SupportDeviceTypeCallback implements IGetSupportDeviceTypeCallback {

    private RKDeviceCenter deviceCenter;
    private String deviceType;

    SupportDeviceTypeCallback(RKDeviceCenter deviceCenter, String deviceType) {
        this.deviceCenter = deviceCenter;
        this.deviceType = deviceType;
    }

    @Override public final void onGetSupportDeviceTypeSucceed(List<String> deviceTypeList) {
        // A later success for the same device type replaces the earlier list.
        deviceCenter.supportDeviceTypeMap.put(deviceType, deviceTypeList);
    }

    @Override public final void onGetSupportDeviceTypeFailed(String errorCode, String errorMsg) {
    }

}
