/*
 * Holds a shared user-agent string, which stays null until something assigns it, and returns
 * Build.SERIAL as the serial number.
 */
package com.ximalaya.xiaoya.utils;

import android.content.Context;
import android.os.Build;

public class SerialInfo {

    /**
     * The user agent, built once by CommonRequestM.getUserAgent.
     */
    public static String userAgent;

    /**
     * The hardware serial the system gives this app ("unknown" on newer systems).
     */
    @SuppressWarnings("deprecation")
    public static String getSerialNumber(Context context) {
        return Build.SERIAL;
    }
}
