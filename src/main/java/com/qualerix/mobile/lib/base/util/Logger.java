package com.qualerix.mobile.lib.base.util;

import android.util.Log;

/**
 * SDK log: every message goes to logcat under one tag; several parts are joined with a space.
 */
public final class Logger {
    private static final String TAG = "QualerixSDK";

    private Logger() {
    }

    private static String join(String... msg) {
        StringBuilder builder = new StringBuilder();
        for (String part : msg) {
            if (builder.length() > 0) builder.append(' ');
            builder.append(part);
        }
        return builder.toString();
    }

    public static void d(String... msg) {
        Log.d(TAG, join(msg));
    }

    public static void i(String... msg) {
        Log.i(TAG, join(msg));
    }

    public static void w(String... msg) {
        Log.w(TAG, join(msg));
    }

    public static void e(String... msg) {
        Log.e(TAG, join(msg));
    }
}
