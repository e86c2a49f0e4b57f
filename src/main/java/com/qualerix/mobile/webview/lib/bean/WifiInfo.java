/*
 * Filled through its three setters; it has no getters, and its fields keep the upper-case names
 * SSID, BSSID and PASSWORD.
 */
package com.qualerix.mobile.webview.lib.bean;

/**
 * The phone's current Wi-Fi as handed to a page.
 */
public class WifiInfo {

    private String SSID;
    private String BSSID;
    private String PASSWORD;

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }
}
