/*
 * Thin front over android.util.Log that the rest of the SDK calls with one or more message parts.
 */
package com.qualerix.mobile.lib.base.util;

import android.util.Log;

import com.qualerix.mobile.lib.xbase.app.AppCenter;

/**
 * SDK log: messages go to logcat under one tag, several parts joined with a space; debug and info
 * only while the app's log switch (AppInfo.openLog) is on.
 */
public final class Logger {
    private static final String TAG = "QualerixSDK";

    private Logger() {
    }

    private static String join(String... msg) {
        StringBuilder builder = new StringBuilder();
        for (String part : msg) {
            // A space is added only once something is already written, so an empty first part adds
            // no space: ("", "b") gives "b". A null part is written as null.
            if (builder.length() > 0) builder.append(' ');
            builder.append(part);
        }
        return builder.toString();
    }

    public static void d(String... msg) {
        // The switch is read on every call, so turning it on or off takes effect at once.
        if (AppCenter.getInfo().getOpenLog()) Log.d(TAG, join(msg));
    }

    public static void i(String... msg) {
        if (AppCenter.getInfo().getOpenLog()) Log.i(TAG, join(msg));
    }

    public static void w(String... msg) {
        Log.w(TAG, join(msg));
    }

    public static void e(String... msg) {
        Log.e(TAG, join(msg));
    }
}
