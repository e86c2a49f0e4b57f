/*
 * An immutable name and address pair whose equality and hash rest on the address alone. A set
 * therefore keeps one entry for two sightings of the same address under different names, and
 * contains finds a device regardless of its name.
 */
package com.qualerix.mobile.lib.entity.bean.bluetooth;

import android.text.TextUtils;

/**
 * A Bluetooth device found or connected for binding: its name and MAC address.
 */
public class BTDeviceBean {
    private final String name;
    private final String address;

    public BTDeviceBean(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /** One device is one address. */
    @Override
    public boolean equals(Object o) {
        // TextUtils.equals counts two null addresses as equal, so two beans without an address are
        // the same device.
        return o instanceof BTDeviceBean && TextUtils.equals(address, ((BTDeviceBean) o).address);
    }

    @Override
    public int hashCode() {
        // A null address hashes to 0, which keeps hashCode consistent with equals.
        return address == null ? 0 : address.hashCode();
    }

    @Override
    public String toString() {
        return "BTDeviceBean{name='" + name + "', address='" + address + "'}";
    }
}
