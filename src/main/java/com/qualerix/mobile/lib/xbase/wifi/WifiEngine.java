/*
 * Reads the phone's current Wi-Fi connection from WifiManager and pairs it with the password
 * stored locally for that SSID. It returns null when there is no usable connection. The engine has
 * no state of its own, and one instance is created lazily and shared.
 */
package com.qualerix.mobile.lib.xbase.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

/**
 * The Wi-Fi the phone is on, with the password saved for it.
 */
public final class WifiEngine {
    private static volatile WifiEngine instance;

    private WifiEngine() {
    }

    public static WifiEngine getInstance() {
        if (instance == null) {
            synchronized (WifiEngine.class) {
                if (instance == null) {
                    instance = new WifiEngine();
                }
            }
        }
        return instance;
    }

    /** SSID, BSSID and saved password of the connected Wi-Fi, or null when there is none. */
    public WifiBean getConnectWifiInfo() {
        WifiManager manager = (WifiManager) BaseLibrary.getInstance().getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        // A network id of -1 means the phone is not attached to any configured network, so no bean
        // is built.
        if (info == null || info.getNetworkId() == -1 || info.getSSID() == null) {
            return null;
        }
        // Android quotes SSIDs that decode as UTF-8. Stripping one leading and one trailing quote
        // keeps the stored-password lookup and the bean keyed by the bare name.
        String ssid = info.getSSID().replaceAll("^\"|\"$", "");
        WifiBean bean = new WifiBean();
        bean.setSsid(ssid);
        bean.setBssid(info.getBSSID());
        // The password comes from local storage keyed by the stripped SSID, not from the system.
        bean.setPwd(RKStorageCenter.getInstance().getWifiPwBySSID(ssid));
        return bean;
    }
}
