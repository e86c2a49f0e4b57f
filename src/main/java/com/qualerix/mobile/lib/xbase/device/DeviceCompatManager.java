/*
 * Holds the device compatibility list. Each load reads the stored copy from RKStorageCenter and
 * then asks the app service, without waiting, for the mqttStatus compatibility entries.
 * DeviceCompatCallback writes the response back into this object and into storage.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceCompatBean;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备兼容性处理管理类
 */
public final class DeviceCompatManager {

    /**
     * Package-private so that DeviceCompatCallback can replace it from the HTTP callback after a
     * caller has already received the old list.
     */
    List<DeviceCompatBean> deviceCompatList = new ArrayList<>();

    private static final String MQTT_STATUS_TYPE = "mqttStatus";

    DeviceCompatManager() {
        loadDeviceCompatCache();
    }

    public final List<DeviceCompatBean> getDeviceCompatList() {
        if (!CollectionUtils.isEmpty(deviceCompatList)) {
            return deviceCompatList;
        }
        // An empty list triggers another storage read and server request on each call until a
        // non-empty list arrives. The server's answer only shows up on a later call.
        loadDeviceCompatCache();
        return deviceCompatList;
    }

    /**
     * 读取本地缓存，并从服务端重新获取
     */
    private void loadDeviceCompatCache() {
        deviceCompatList = RKStorageCenter.deviceCompat().getDeviceCompats();
        requestDeviceCompat();
    }

    private void requestDeviceCompat() {
        Logger.d("Start to getAlarmCloudSupport for service .");
        HttpRequest.get().url(RKEnvManager.app().getAPPServiceUrl() + "/v2/device/compat")
                   .param("type", MQTT_STATUS_TYPE)
                   .build().enqueue(DeviceCompatBean.class, new DeviceCompatCallback(this));
    }

}
