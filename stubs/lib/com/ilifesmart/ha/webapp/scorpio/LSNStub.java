// Stand-in for the LifeSmart web-app SDK (com.ilifesmart, not served by any registry), which sets up
// LifeSmart devices' Wi-Fi (AirKiss, EspTouch) and keeps their settings. Plain stand-in: no device
// can be reached, so every call answers {"code":-1,"message":...}; called members only.
package com.ilifesmart.ha.webapp.scorpio;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class LSNStub {

    private LSNStub() {
    }

    private static void unavailable(String call, LSNCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", -1);
            json.put("message", "LifeSmart SDK not available: " + call);
        } catch (JSONException ignored) {
        }
        callback.onFinish(json);
    }

    public static void getSSID(Context context, JSONObject lsnObj, LSNCallback callback) {
        unavailable("getSSID", callback);
    }

    public static void startWifiAirKissConfig(Context context, JSONObject lsnObj, LSNCallback callback) {
        unavailable("startWifiAirKissConfig", callback);
    }

    public static void stopWifiAirKissConfig(Context context, JSONObject lsnObj, LSNCallback callback) {
        unavailable("stopWifiAirKissConfig", callback);
    }

    public static void startWifiEspTouchConfig(Context context, JSONObject lsnObj, LSNCallback callback) {
        unavailable("startWifiEspTouchConfig", callback);
    }

    public static void stopWifiEspTouchConfig(Context context, JSONObject lsnObj, LSNCallback callback) {
        unavailable("stopWifiEspTouchConfig", callback);
    }

    public static void retrieveWifiEspTouchConfig(Context context, JSONObject lsnObj, LSNCallback callback) {
        unavailable("retrieveWifiEspTouchConfig", callback);
    }

    public static void savePersistentConfig(Context context, JSONObject lsnObj, LSNCallback callback) {
        unavailable("savePersistentConfig", callback);
    }
}
