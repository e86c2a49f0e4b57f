/*
 * Routes the app's log calls to android.util.Log under several alias names (log, d, debug, i,
 * info, e, error). Debug and info output depends on the enabled flag, while error output is always
 * written. logIfNull lets a caller log a missing object and leave early in one step, using its
 * boolean result.
 */
package com.albera.xiaoyaRok.util;

import android.util.Log;

import com.albera.xiaoyaRok.BuildConfig;

/**
 * App logger over android.util.Log; debug and info lines are written only in debug builds.
 */
public class LogUtil {
    /**
     * Read once from BuildConfig.DEBUG when the class loads; the error methods never look at it.
     */
    private static boolean enabled = BuildConfig.DEBUG;

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null msg into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs an error naming the object when it is null.
     *
     * @return true when obj is null
     */
    public static boolean logIfNull(String tag, String name, Object obj) {
        if (obj == null) {
            error(tag, name + " is null");
            return true;
        }
        return false;
    }

    public static boolean isNullAndLog(String tag, String name, Object obj) {
        return logIfNull(tag, name, obj);
    }
}
