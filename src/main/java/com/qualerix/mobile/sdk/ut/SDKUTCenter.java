/*
 * Static logging hooks behind a private constructor, so the class is never instantiated. Each
 * method writes one info line prefixed "UT" with the identifiers it is given.
 */
package com.qualerix.mobile.sdk.ut;

import com.qualerix.mobile.lib.base.util.Logger;

/**
 * SDK usage events. No tracking service is part of this build: each event is written to the log.
 */
public final class SDKUTCenter {

    private SDKUTCenter() {
    }

    public static void sdkInit() {
        Logger.i("UT sdkInit");
    }

    public static void accountLogout(String userId) {
        Logger.i("UT accountLogout userId=" + userId);
    }

    public static void binderBleScan(String modelId) {
        Logger.i("UT binderBleScan modelId=" + modelId);
    }

    public static void binderBleConnect(String macAddress) {
        Logger.i("UT binderBleConnect mac=" + macAddress);
    }

    public static void binderBleSendData(String ssid, String password, String bssid) {
        // The password parameter is accepted but left out of the logged line.
        Logger.i("UT binderBleSendData ssid=" + ssid + " bssid=" + bssid);
    }
}
