/*
 * A lazily created singleton with no state or methods besides getInstance.
 */
package com.qualerix.mobile.lib.xbase.storage;

/**
 * Cache of per-device setting lists (RKStorageCenter.settings()). Nothing reads or writes it yet.
 */
public class DeviceSettingCacheHelper {
    private static volatile DeviceSettingCacheHelper instance;

    private DeviceSettingCacheHelper() {
    }

    public static DeviceSettingCacheHelper getInstance() {
        // Double-checked locking: the volatile field lets threads that skip the lock see a fully
        // built instance.
        if (null == instance) {
            synchronized (DeviceSettingCacheHelper.class) {
                if (null == instance) {
                    instance = new DeviceSettingCacheHelper();
                }
            }
        }
        return instance;
    }
}
