/*
 * Mutable SSID and password pair with the same simple name as android.net.wifi.WifiInfo, so a file
 * that uses both must fully qualify one.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

import java.util.List;

/**
 * A Wi-Fi network whose password the user saved during setup.
 */
@NotProguard
public class WifiInfo {
    private String ssid;
    private String wifiCode;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getWifiCode() {
        return wifiCode;
    }

    public void setWifiCode(String wifiCode) {
        this.wifiCode = wifiCode;
    }
}
