/*
 * Process-wide holder of the device id: the value given to setAndroidId, or else the system
 * ANDROID_ID, read once and cached.
 */
package com.ximalaya.ting.android.xdeviceframework.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceInfoUtils {

    private static final DeviceInfoUtils sInstance = new DeviceInfoUtils();

    private String androidId;

    public static DeviceInfoUtils getInstance() {
        return sInstance;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /**
     * The id given by setAndroidId, else the system's ANDROID_ID.
     */
    public String getAndroidId(Context context) {
        // An empty or null value is fetched again on each call until one is found. With a null
        // context, whatever is stored, possibly null, is returned.
        if (TextUtils.isEmpty(androidId) && context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }
}
