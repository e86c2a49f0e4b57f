/*
 * Keeps a list of device compatibility entries as one JSON string in a per-environment
 * SharedPreferences file. When nothing has been saved it reads the same JSON from a bundled asset
 * instead. Callers reach the single instance through getInstance.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceCompatBean;

import java.util.List;

/**
 * 设备兼容配置缓存，本地没有时读取 config_mqtt_status 配置
 */
public class DeviceCompatCache {
    private static volatile DeviceCompatCache instance;
    private SharedPreferences preferences;
    /**
     * The environment suffix from RKStorageCenter fills %s, so a suffix of _dev gives
     * device_compat_sp_dev and each environment keeps separate data.
     */
    private static String spNameTemplate="device_compat_sp%s";

    private static final String mqttStatusKey = "mqttStatus";
    private static final String configMqttStatusKey = "config_mqtt_status";

    private DeviceCompatCache() {
        preferences = BaseLibrary.getInstance().getContext().getSharedPreferences(
                String.format(spNameTemplate, RKStorageCenter.getInstance().getEnvSuffix()),
                Context.MODE_PRIVATE);
    }

    public static DeviceCompatCache getInstance() {
        if (null == instance) {
            synchronized (DeviceCompatCache.class) {
                if (null == instance) {
                    instance = new DeviceCompatCache();
                }
            }
        }
        return instance;
    }

    public final void saveDeviceCompats(List<DeviceCompatBean> data) {
        if (data != null) {
            // The whole list is stored as one string under mqttStatusKey, so each save replaces
            // the previous list.
            String content = JSONHelper.toJsonList(data, DeviceCompatBean.class);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(mqttStatusKey, content);
            editor.apply();
        }
    }

    public final List<DeviceCompatBean> getDeviceCompats() {
        String value = preferences.getString(mqttStatusKey, "");
        if (TextUtils.isEmpty(value)){
            // The fallback asset is only read when the preference is empty, so once a list is
            // saved the asset is no longer consulted.
            value = FileStorageHelper.readAssetFile(configMqttStatusKey);
        }
        // Null is returned when both the preference and the asset are empty; otherwise the JSON is
        // parsed into beans.
        return TextUtils.isEmpty(value)?null:JSONHelper.fromJsonList(value,DeviceCompatBean.class);
    }
}
