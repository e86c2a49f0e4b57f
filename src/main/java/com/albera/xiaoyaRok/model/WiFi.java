/*
 * Pairs a Wi-Fi scan result with a display state string and defines identity by network name.
 */
package com.albera.xiaoyaRok.model;

import android.net.wifi.ScanResult;

import com.albera.xiaoyaRok.annotation.NotProguard;

@NotProguard
public class WiFi {
    private ScanResult model;

    private String state = "";

    public ScanResult getModel() {
        return model;
    }

    public void setModel(ScanResult model) {
        this.model = model;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o == this) return true;

        if (o instanceof WiFi) {
            if (model == null || ((WiFi) o).model == null) return false;
            // Equality uses only the SSID, so two access points sharing a name count as one entry.
            return model.SSID.equals(((WiFi) o).model.SSID);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: the same SSID gives the same hash, and no model gives 0.
        return model == null ? 0 : model.SSID.hashCode();
    }
}
