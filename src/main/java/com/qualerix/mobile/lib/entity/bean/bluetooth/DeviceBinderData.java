/*
 * Filled through the Builder, whose named methods (userId, wifiSsid, wifiPwd, wifiBssid) write the
 * single-letter fields u, s, p and b. Only u also has a setter. build returns the builder's one
 * instance, so a builder should not be reused.
 */
package com.qualerix.mobile.lib.entity.bean.bluetooth;

/**
 * What the phone sends a device over Bluetooth to bind it: the account (u) and the Wi-Fi to join
 * (s: SSID, p: password, b: BSSID), under the short keys of the binding protocol.
 */
public class DeviceBinderData {
    private String u;
    private String s;
    private String p;
    private String b;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getS() {
        return s;
    }

    public String getP() {
        return p;
    }

    public String getB() {
        return b;
    }

    public static final class Builder {
        /**
         * One shared instance: every build call returns this same object.
         */
        private final DeviceBinderData data = new DeviceBinderData();

        public Builder userId(String userId) {
            data.u = userId;
            return this;
        }

        public Builder wifiSsid(String ssid) {
            data.s = ssid;
            return this;
        }

        public Builder wifiPwd(String pwd) {
            data.p = pwd;
            return this;
        }

        public Builder wifiBssid(String bssid) {
            data.b = bssid;
            return this;
        }

        public DeviceBinderData build() {
            return data;
        }
    }
}
