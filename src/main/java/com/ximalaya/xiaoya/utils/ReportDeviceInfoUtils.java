/*
 * A process-wide singleton keeps one device id, and getDeviceId fills it from the system the first
 * time it is needed.
 */
package com.ximalaya.xiaoya.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The device id sent with tracking requests: the Android ID given after the user's consent.
 */
public class ReportDeviceInfoUtils {

    private static final ReportDeviceInfoUtils sInstance = new ReportDeviceInfoUtils();

    private String androidId;

    public static ReportDeviceInfoUtils getInstance() {
        return sInstance;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /**
     * The id given by setAndroidId, else the system's ANDROID_ID.
     */
    public String getDeviceId(Context context) {
        if (TextUtils.isEmpty(androidId)) {
            // The system value is cached in the field, so later calls skip the lookup; setting
            // null or "" makes the next call read the system again.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }
}
