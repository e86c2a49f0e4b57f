/*
 * Stores the selected device id and the cached device list in preference files, one file per
 * environment. Every key starts with the current user id, so each user on the phone keeps separate
 * values. Writes use apply(), which returns before the data reaches disk.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the device list and the selected device of the signed-in user, so both survive a restart.
 * Keys carry the user id: user "42" keeps "42_selectDevice" and "42_deviceList".
 */
public class DeviceHelper {
    private static volatile DeviceHelper instance;
    private static final String spNameTemplate = "device_sp%s";
    private static final String KEY_SELECT_DEVICE = "_selectDevice";
    private static final String KEY_DEVICE_LIST = "_deviceList";

    private final SharedPreferences preferences;

    private DeviceHelper() {
        // The file name is fixed when the instance is created, so a later change of environment
        // does not switch this file.
        preferences = BaseLibrary.getInstance().getContext().getSharedPreferences(
                String.format(spNameTemplate, RKStorageCenter.getInstance().getEnvSuffix()),
                Context.MODE_PRIVATE);
    }

    public static DeviceHelper getInstance() {
        if (null == instance) {
            synchronized (DeviceHelper.class) {
                if (null == instance) {
                    instance = new DeviceHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The user id is read on every call, so a change of user switches keys at once. A null id
     * turns into the text "null" by string concatenation, for example "null_deviceList".
     */
    private static String userKey(String key) {
        return RKAccountCenter.getInstance().getUserId() + key;
    }

    /**
     * "" when no device was selected.
     */
    public String getSelectDeviceId() {
        return preferences.getString(userKey(KEY_SELECT_DEVICE), "");
    }

    public void saveDevice(RKDevice device) {
        // Only the device id is stored; getSelectDeviceId returns it, not the whole device.
        preferences.edit().putString(userKey(KEY_SELECT_DEVICE), device.getId()).apply();
    }

    public void deleteSelectDeviceByUser() {
        preferences.edit().remove(userKey(KEY_SELECT_DEVICE)).apply();
    }

    /**
     * An empty list when nothing was stored.
     */
    public List<RKDevice> getCacheDeviceList() {
        String value = preferences.getString(userKey(KEY_DEVICE_LIST), "");
        // Both a missing value and a parse result of null become a new empty list, so callers
        // never receive null.
        List<RKDevice> list = TextUtils.isEmpty(value) ? null : JSONHelper.fromJsonList(value, RKDevice.class);
        return list == null ? new ArrayList<RKDevice>() : list;
    }

    public void saveCacheDeviceList(List<RKDevice> list) {
        // The list is written as JSON under the user's key and replaces the previous list
        // completely.
        preferences.edit().putString(userKey(KEY_DEVICE_LIST), JSONHelper.toJsonList(list, RKDevice.class)).apply();
    }
}
