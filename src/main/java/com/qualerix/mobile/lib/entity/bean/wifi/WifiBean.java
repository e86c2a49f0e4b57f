/*
 * Holds a network's SSID, password and BSSID as plain strings with getters and setters; it defines
 * no toString, so printing it shows Object's default form rather than its fields.
 */
package com.qualerix.mobile.lib.entity.bean.wifi;

public class WifiBean {
    private String ssid;
    private String pwd;
    private String bssid;

    public WifiBean() {
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }
}
