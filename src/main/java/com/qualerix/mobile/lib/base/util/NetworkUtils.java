/*
 * Tells whether the device has a connected active network, using the context held by BaseLibrary.
 */
package com.qualerix.mobile.lib.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualerix.mobile.lib.BaseLibrary;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isConnect() {
        ConnectivityManager manager = (ConnectivityManager) BaseLibrary.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and the lack of an active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
