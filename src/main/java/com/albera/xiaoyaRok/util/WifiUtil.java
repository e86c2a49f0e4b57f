/*
 * Reads the current Wi-Fi connection from WifiManager and classifies its band.
 */
package com.albera.xiaoyaRok.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi helpers.
 */
public class WifiUtil {

    /** True when the phone is connected to a 5 GHz network. */
    public static boolean is5GWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        // The frequency is in MHz: 5180 falls in the open range 4900–5900 and counts, while 2437
        // does not.
        return info != null && info.getFrequency() > 4900 && info.getFrequency() < 5900;
    }
}
