/*
 * Reads and writes string, boolean and int values in private SharedPreferences files, chosen by
 * name, through the application context. Methods without a file name use "xiaoya_sp". Writes use
 * apply, which updates memory at once and writes to disk in the background.
 */
package com.albera.xiaoyaRok.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.albera.xiaoyaRok.base.application.XYApplication;

public class SharedPreferenceManager {
    /**
     * Captured when the class is first loaded, so the application context must already exist
     * before any method here is called.
     */
    private static Context appContext = XYApplication.getMyApplicationContext();

    public static void putString(String key, String value) {
        getPreferences("xiaoya_sp").edit().putString(key, value).apply();
    }

    public static void putStringInFile(String name, String key, String value) {
        getPreferences(name).edit().putString(key, value).apply();
    }

    public static String getStringInFile(String name, String key, String defaultValue) {
        return getPreferences(name).getString(key, defaultValue);
    }

    public static void putBooleanInFile(String name, String key, boolean value) {
        getPreferences(name).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences("xiaoya_sp").edit().putBoolean(key, value).apply();
    }

    /**
     * The Boolean default is unboxed when passed on, so it must not be null.
     */
    public static boolean getBoolean(String key, Boolean defaultValue) {
        return getBooleanInFile("xiaoya_sp", key, defaultValue);
    }

    public static boolean getBooleanInFile(String name, String key, boolean defaultValue) {
        return getPreferences(name).getBoolean(key, defaultValue);
    }

    public static int getIntInFile(String name, String key, int defaultValue) {
        return getPreferences(name).getInt(key, defaultValue);
    }

    private static SharedPreferences getPreferences(String name) {
        return appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
