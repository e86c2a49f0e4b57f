/*
 * Names the active network for reports, checking the connection state before the transport type.
 */
package com.ximalaya.xiaoya.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * "wifi", "mobile" or another connected network's type name in lower case; "" when there is no
     * context or no connection.
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Any other transport uses the system's type name in lower case, so ETHERNET becomes
        // ethernet; a missing name gives "".
        return info.getTypeName() == null ? "" : info.getTypeName().toLowerCase();
    }
}
