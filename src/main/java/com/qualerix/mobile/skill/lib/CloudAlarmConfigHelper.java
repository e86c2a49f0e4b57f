/*
 * Decides per device whether the cloud alarm service applies. It compares the device's build
 * version with minimum versions from a compatibility list served by the app service.
 * getAlarmCloudSupport requests that list with type "cloudAlarm" and passes this helper to the
 * HTTP callback. isSupportCloudAlarm reads cloudAlarmSupportList, and while that list is null or
 * empty it always returns false.
 */
package com.qualerix.mobile.skill.lib;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.appserver.AppConfigHelper;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceCompatBean;
import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.lib.xbase.util.RKDeviceUtils;

import java.util.List;

/**
 * 关于闹钟接口，对于旧设备和新设备的判断，主要根据，后台返回的minversion对比判断
 */
public class CloudAlarmConfigHelper {

    private static volatile CloudAlarmConfigHelper mInstance = null;

    /**
     * Package-private and never assigned within this class; isSupportCloudAlarm only reads it.
     */
    List<DeviceCompatBean> cloudAlarmSupportList;

    static CloudAlarmConfigHelper getInstance() {
        if (mInstance == null) {
            // The lock taken here is AppConfigHelper's class object, not this class's, so it
            // shares that monitor with any code synchronizing on AppConfigHelper.
            synchronized (AppConfigHelper.class) {
                if (mInstance == null) {
                    mInstance = new CloudAlarmConfigHelper();
                }
            }
        }

        return mInstance;
    }

    /**
     * 获取云服务闹钟的支持版本列表
     */
    public void getAlarmCloudSupport() {
        Logger.d("Start to getAlarmCloudSupport for service .");
        // Asynchronous: the request is queued, and the parsed DeviceCompatBean goes to
        // CloudAlarmSupportHttpCallback.
        HttpRequest.get()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/device/compat")
                .param("type", "cloudAlarm")
                .build()
                .enqueue(DeviceCompatBean.class, new CloudAlarmSupportHttpCallback(this));

    }

    /**
     * 判断当前设备号是否支持以云服务的官方闹钟
     *
     * @param deviceId 设备号
     */
    public boolean isSupportCloudAlarm(String deviceId) {
        // Stays false for an empty id, a device unknown to the device center, or an empty list.
        boolean support = false;
        if (!TextUtils.isEmpty(deviceId)) {
            RKDevice rkDevice = RKDeviceCenter.getInstance().getDevice(deviceId);
            if (rkDevice != null) {
                if (!CollectionUtils.isEmpty(cloudAlarmSupportList)) {
                    for (DeviceCompatBean supportBean : cloudAlarmSupportList) {

                        // An entry matches when its device type id equals the device's and the
                        // device's build version compares greater than or equal to the entry's
                        // minimum. An equal version therefore counts as supported. The loop does
                        // not stop at a match; any single match yields true.
                        if (supportBean.getDeviceTypeId().equals(rkDevice.getDevice_type_id())
                                && RKDeviceUtils.getBuildVersion(rkDevice)
                                .compareTo(RKDeviceUtils.getBuildVersion(supportBean.getMiniVersion())) >= 0) {
                            Logger.d("isSupportCloudAlarm deviceId=" + rkDevice.getId() + " ；version=" + rkDevice.getOta() + " minVersion=" + supportBean.getMiniVersion());
                            support = true;
                        }

                    }
                }
            }
        }
        return support;
    }
}
