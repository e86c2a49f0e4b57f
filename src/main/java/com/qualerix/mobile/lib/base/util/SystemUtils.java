/*
 * Device facts and random numbers for the SDK.
 */
package com.qualerix.mobile.lib.base.util;

import android.os.Build;
import android.provider.Settings;

import com.qualerix.mobile.lib.BaseLibrary;

import java.util.Random;

public final class SystemUtils {
    private static final Random RANDOM = new Random();

    private SystemUtils() {
    }

    /** The phone's id for the cloud: the Android id (the IMEI is not readable by apps any more). */
    public static String getIMEI() {
        String id = Settings.Secure.getString(BaseLibrary.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A null Android id becomes an empty string, so callers always get a String.
        return id == null ? "" : id;
    }

    /** A positive random int, used as nonce and MQTT message id (1..65535). */
    public static int randomInt() {
        // nextInt(65535) gives 0..65534, so adding 1 keeps the result within 1..65535 and never 0.
        return RANDOM.nextInt(65535) + 1;
    }

    public static String getRomType() {
        return Build.MANUFACTURER;
    }
}
