/*
 * Checks the two location permissions and asks the user, in one system request, only for those not
 * yet granted.
 */
package com.albera.xiaoyaRok.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the device setup needs (location for Wi-Fi and Bluetooth scans).
 */
public class PermissionUtil {
    /**
     * The user's answer arrives in the activity's onRequestPermissionsResult with this code.
     */
    public static final int REQUEST_CODE = 100;

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static void requestPermissions(Activity activity) {
        // Before Android 6.0 these permissions are granted at install, so there is nothing to ask.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing is requested when both are already granted.
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
