/*
 * Holds a snapshot of one device for the app. The RKDevice constructor copies the device's id,
 * nick, type, OTA, SSID, state and location at construction, and afterwards only the setters
 * change them. getBasic_info regroups three of these fields into a nested object.
 */
package com.qualerix.mobile.sdk.bean;

import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.device.RKDeviceLocation;

/**
 * A bound device as the SDK hands it to the app, copied from the library's RKDevice.
 */
public class SDKDevice {

    private String deviceId;
    private String deviceNick;
    private String device_type_id;
    private String ota;
    private String ssid;
    private String state;
    private RKDeviceLocation location;
    private BasicInfo basic_info;

    public SDKDevice() {
    }

    /**
     * basic_info is not set here; getBasic_info builds it on first use.
     */
    public SDKDevice(RKDevice device) {
        this.deviceId = device.getId();
        this.deviceNick = device.getNick();
        this.device_type_id = device.getDevice_type_id();
        this.ota = device.getOta();
        this.ssid = device.getSsid();
        this.state = device.getState();
        this.location = device.getLocation();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceNick() {
        return deviceNick;
    }

    public void setDeviceNick(String deviceNick) {
        this.deviceNick = deviceNick;
    }

    /**
     * device_type_id, ota and ssid have no setters, so after the no-argument constructor they stay
     * null.
     */
    public String getDevice_type_id() {
        return device_type_id;
    }

    public String getOta() {
        return ota;
    }

    public String getSsid() {
        return ssid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * A device counts as online only when state is exactly "online"; a null state or any other
     * spelling or casing counts as offline.
     */
    public boolean isOnline() {
        return "online".equals(state);
    }

    public RKDeviceLocation getLocation() {
        return location;
    }

    public void setLocation(RKDeviceLocation location) {
        this.location = location;
    }

    /**
     * The device's basic information (type, system version, Wi-Fi) as one object.
     */
    public BasicInfo getBasic_info() {
        // The BasicInfo is created once and then reused, and its three fields are copied again on
        // every call, so it always matches this device's values.
        if (basic_info == null) {
            basic_info = new BasicInfo();
        }
        basic_info.device_type_id = device_type_id;
        basic_info.ota = ota;
        basic_info.ssid = ssid;
        return basic_info;
    }

    @Override
    public String toString() {
        return "SDKDevice{deviceId=" + deviceId + ", deviceNick=" + deviceNick + ", device_type_id="
                + device_type_id + ", ota=" + ota + ", ssid=" + ssid + ", state=" + state
                + ", location=" + location + "}";
    }

    /**
     * BasicInfo has only getters; the enclosing class writes its fields directly in getBasic_info.
     */
    public static class BasicInfo {
        private String device_type_id;
        private String ota;
        private String ssid;

        public String getDevice_type_id() {
            return device_type_id;
        }

        public String getOta() {
            return ota;
        }

        public String getSsid() {
            return ssid;
        }
    }
}
