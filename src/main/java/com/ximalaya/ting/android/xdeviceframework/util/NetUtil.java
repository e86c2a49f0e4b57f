/*
 * Answers connectivity questions through Android system services: whether the active network is
 * connected, which Wi-Fi SSID is joined, and whether that Wi-Fi is secured. isNetworkConnected and
 * getWiFiName take the application context from BaseApplication, while the other checks take a
 * context from the caller. When the context or the network info is missing, each path returns
 * false or "" instead of throwing. checkIsCurrentWifiHasPassword builds on getWiFiName, so both
 * work with the same quote-free SSID.
 */
package com.ximalaya.ting.android.xdeviceframework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.ximalaya.ting.android.xdeviceframework.BaseApplication;

import java.util.List;

public class NetUtil {

    public static boolean isNetworkConnected() {
        return checkNetWrokAvailable(BaseApplication.getMyApplicationContext());
    }

    public static boolean checkNetWrokAvailable(Context context) {
        // A null context counts as offline rather than throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * The SSID of the connected Wi-Fi without quotes, or "" when there is none.
     */
    public static String getWiFiName() {
        Context context = BaseApplication.getMyApplicationContext();
        WifiInfo info = context == null ? null : getWifiManager(context).getConnectionInfo();
        String ssid = info != null ? info.getSSID() : null;
        // The platform reports WifiManager.UNKNOWN_SSID when no SSID is available, and that case
        // becomes "" just like a missing WifiInfo.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // getSSID wraps a UTF-8 name in double quotes, so "Home" becomes Home; every quote
        // character is removed, including any inside the name.
        return ssid.replace("\"", "");
    }

    /**
     * Whether the connected Wi-Fi is secured, read from its scan result's capabilities.
     */
    public static boolean checkIsCurrentWifiHasPassword(Context context) {
        String ssid = getWiFiName();
        if (context == null || TextUtils.isEmpty(ssid)) {
            return false;
        }
        List<ScanResult> results = getWifiManager(context).getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // ScanResult.SSID carries no quotes, so the stripped name compares directly, and
                // the first matching entry decides the answer.
                if (ssid.equals(result.SSID)) {
                    String caps = result.capabilities == null ? "" : result.capabilities;
                    // An open network lists none of these markers, for example [ESS]; a string
                    // such as [WPA2-PSK-CCMP][ESS] contains WPA and counts as secured.
                    return caps.contains("WPA") || caps.contains("WEP") || caps.contains("SAE") || caps.contains("EAP");
                }
            }
        }
        return false;
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
