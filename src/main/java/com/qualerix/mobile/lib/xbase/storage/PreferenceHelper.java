/*
 * Wraps one SharedPreferences file, named with the environment suffix, with typed getters and
 * setters. Every write goes through commit(), so it blocks until the value is stored and returns
 * whether that worked. Callers in the package reach it through the single instance.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualerix.mobile.lib.BaseLibrary;

/**
 * The shared key-value store behind RKStorageCenter's typed save/get methods. One file per
 * environment; every write is committed at once and reports whether it was stored.
 */
final class PreferenceHelper {
    private static volatile PreferenceHelper instance;
    private static final String spNameTemplate = "qualerix_sp%s";

    private final SharedPreferences preferences;

    private PreferenceHelper() {
        // The suffix is read once here, so the file stays the same for the life of the process
        // even if the environment changes later.
        preferences = BaseLibrary.getInstance().getContext().getSharedPreferences(
                String.format(spNameTemplate, RKStorageCenter.getInstance().getEnvSuffix()),
                Context.MODE_PRIVATE);
    }

    static PreferenceHelper getInstance() {
        if (null == instance) {
            synchronized (PreferenceHelper.class) {
                if (null == instance) {
                    instance = new PreferenceHelper();
                }
            }
        }
        return instance;
    }

    boolean saveString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    String getString(String key) {
        // A missing key gives null.
        return getString(key, null);
    }

    String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    boolean saveBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    boolean saveInt(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    boolean saveLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    /**
     * A missing key gives the default, which may be null.
     */
    Long getLong(String key, Long defaultValue) {
        // contains() is checked first, so the 0L fallback is never returned for a missing key.
        // Example: a missing key with default null gives null, and a stored 5 gives 5L.
        return preferences.contains(key) ? Long.valueOf(preferences.getLong(key, 0L)) : defaultValue;
    }

    boolean saveFloat(String key, float value) {
        return preferences.edit().putFloat(key, value).commit();
    }

    float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    /**
     * Returns whether the removal was committed, also when the key was not there.
     */
    boolean remove(String key) {
        return preferences.edit().remove(key).commit();
    }

    /**
     * Clears every key in this environment's file, including keys written by other callers of this
     * helper.
     */
    boolean clear() {
        return preferences.edit().clear().commit();
    }
}
