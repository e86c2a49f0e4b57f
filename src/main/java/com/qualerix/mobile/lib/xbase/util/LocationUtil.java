/*
 * Keeps one process-wide LocationManager and uses it to ask for a single location fix. The fix
 * comes from the network provider when that provider is enabled, and from GPS otherwise. The
 * instance is created lazily under a class lock and then shared by every caller.
 */
package com.qualerix.mobile.lib.xbase.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * One-off location fixes from the phone, by network when it can, else by GPS.
 */
public final class LocationUtil {
    /**
     * Declared volatile so that the double-checked creation in getInstance hands other threads a
     * fully built instance.
     */
    private static volatile LocationUtil instance;

    private final LocationManager manager;

    private LocationUtil(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationUtil.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and only through its application
                    // context; later calls ignore their argument.
                    instance = new LocationUtil(context);
                }
            }
        }
        return instance;
    }

    /** Asks for one fix; the listener hears it on the main thread. Needs the location permission. */
    @SuppressLint("MissingPermission")
    public void requestLocationData(LocationListener listener) {
        // GPS is chosen whenever the network provider is disabled; this line does not check
        // whether GPS itself is enabled.
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        // Because the main looper is passed, the listener runs on the main thread even when this
        // is called from a background thread.
        manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
    }
}
