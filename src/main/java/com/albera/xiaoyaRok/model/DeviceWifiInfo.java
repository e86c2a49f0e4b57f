/*
 * Mutable name and password pair, with a no-argument constructor for deserialization and a copy
 * constructor for editing a duplicate without changing the source.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

import java.util.List;

/**
 * The Wi-Fi network a car device joins: name and password.
 */
@NotProguard
public class DeviceWifiInfo {
    private String name;
    private String password;

    public DeviceWifiInfo() {
    }

    /** A copy of info, or an empty one for null. */
    public DeviceWifiInfo(DeviceWifiInfo info) {
        // Copies the two String references; with null both fields stay null.
        if (info != null) {
            this.name = info.name;
            this.password = info.password;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
