/*
 * Reads and writes the server configs as JSON lists or objects. Cache files are named with the
 * environment suffix, so each environment keeps its own copy. Default files come from the assets
 * without a suffix, so all environments share them. Reads give null when a file is missing or
 * empty, and writes skip null data.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderBriefInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderDetailInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceTypeInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.SettingIndexSection;

import java.util.List;

/**
 * Server configs kept as JSON files: the cache is the last server copy in app-private storage (one
 * file per environment), the default is the asset of the same name shipped with the app. Either
 * gives null when its file is missing or empty.
 */
public class ConfigHelper {
    private static volatile ConfigHelper instance;

    private static final String BINDER_BRIEF = "binder_brief_info";
    private static final String BINDER_DETAIL = "binder_detail_info_";
    private static final String DEVICE_TYPE_INFO = "device_type_info";
    private static final String SETTING_INDEX = "setting_index_section";
    private static final String INTERNAL_APP = "internal_app_list";

    private ConfigHelper() {
    }

    public static ConfigHelper getInstance() {
        // Double-checked locking on a volatile field; the instance itself holds no state.
        if (null == instance) {
            synchronized (ConfigHelper.class) {
                if (null == instance) {
                    instance = new ConfigHelper();
                }
            }
        }
        return instance;
    }

    /**
     * If getEnvSuffix() returned "_x", the internal app cache would be "internal_app_list_x.json".
     * The suffix is read on every call, so a change of environment takes effect at once.
     */
    private static String cacheName(String name) {
        return name + RKStorageCenter.getInstance().getEnvSuffix() + ".json";
    }

    private static <T> List<T> readList(String data, Class<T> clazz) {
        // A null or empty string gives null, never an empty list, so callers must handle null.
        return TextUtils.isEmpty(data) ? null : JSONHelper.fromJsonList(data, clazz);
    }

    private static <T> List<T> cacheList(String name, Class<T> clazz) {
        return readList(FileStorageHelper.readLocalFile(cacheName(name)), clazz);
    }

    private static <T> List<T> defaultList(String name, Class<T> clazz) {
        // Asset names have no environment suffix, so every environment reads the same default
        // file.
        return readList(FileStorageHelper.readAssetFile(name + ".json"), clazz);
    }

    private static <T> void saveList(String name, List<T> list, Class<T> clazz) {
        // A null list is skipped, which leaves the old cache in place. An empty list is written
        // and later reads back as an empty list.
        if (list != null) {
            FileStorageHelper.saveFile(cacheName(name), JSONHelper.toJsonList(list, clazz));
        }
    }

    public List<InternalAppBean> getCacheInternalAppList() {
        return cacheList(INTERNAL_APP, InternalAppBean.class);
    }

    public List<InternalAppBean> getDefaultInternalApp() {
        return defaultList(INTERNAL_APP, InternalAppBean.class);
    }

    public void saveCacheInternalAppList(List<InternalAppBean> list) {
        saveList(INTERNAL_APP, list, InternalAppBean.class);
    }

    public List<BinderBriefInfoBean> getCacheBinderBriefData() {
        return cacheList(BINDER_BRIEF, BinderBriefInfoBean.class);
    }

    public List<BinderBriefInfoBean> getDefaultBinderBriefData() {
        return defaultList(BINDER_BRIEF, BinderBriefInfoBean.class);
    }

    public void saveCacheBinderBriefData(List<BinderBriefInfoBean> list) {
        saveList(BINDER_BRIEF, list, BinderBriefInfoBean.class);
    }

    public BinderDetailInfoBean getCacheBinderDetailData(String deviceName) {
        // The device name is part of the file name. Device "abc" reads "binder_detail_info_abc"
        // plus the suffix and ".json", so each device has its own cache.
        String data = FileStorageHelper.readLocalFile(cacheName(BINDER_DETAIL + deviceName));
        return TextUtils.isEmpty(data) ? null : JSONHelper.fromJson(data, BinderDetailInfoBean.class);
    }

    public BinderDetailInfoBean getDefaultBinderDetailData(String deviceName) {
        // The default is per device too but has no suffix, for example
        // "binder_detail_info_abc.json".
        String data = FileStorageHelper.readAssetFile(BINDER_DETAIL + deviceName + ".json");
        return TextUtils.isEmpty(data) ? null : JSONHelper.fromJson(data, BinderDetailInfoBean.class);
    }

    public void saveCacheBinderDetailData(String deviceName, BinderDetailInfoBean data) {
        // Null detail data leaves the existing cache file unchanged.
        if (data != null) {
            FileStorageHelper.saveFile(cacheName(BINDER_DETAIL + deviceName), JSONHelper.toJson(data));
        }
    }

    public List<DeviceTypeInfoBean> getCacheDeviceTypeInfoList() {
        return cacheList(DEVICE_TYPE_INFO, DeviceTypeInfoBean.class);
    }

    public List<DeviceTypeInfoBean> getDefaultDeviceTypeInfoList() {
        return defaultList(DEVICE_TYPE_INFO, DeviceTypeInfoBean.class);
    }

    public void saveCacheDeviceTypeInfoList(List<DeviceTypeInfoBean> list) {
        saveList(DEVICE_TYPE_INFO, list, DeviceTypeInfoBean.class);
    }

    public List<SettingIndexSection> getCacheSettingIndexSection() {
        return cacheList(SETTING_INDEX, SettingIndexSection.class);
    }

    public List<SettingIndexSection> getDefaultSettingIndexSection() {
        return defaultList(SETTING_INDEX, SettingIndexSection.class);
    }

    public void saveCacheSettingIndexSectionList(List<SettingIndexSection> list) {
        saveList(SETTING_INDEX, list, SettingIndexSection.class);
    }
}
