/*
 * Returns device identifiers; getAndroidId asks the device framework's DeviceInfoUtils for the
 * Android ID using the application context.
 */
package com.albera.xiaoyaRok.util;

import android.annotation.SuppressLint;

import com.albera.xiaoyaRok.base.application.XYApplication;
import com.ximalaya.ting.android.xdeviceframework.util.DeviceInfoUtils;

public class DeviceUtils {

    @SuppressLint("HardwareIds")
    public static String getHardwareId() {
        return "";
    }

    public static String getAndroidId() {
        return DeviceInfoUtils.getInstance().getAndroidId(XYApplication.getMyApplicationContext());
    }

}
