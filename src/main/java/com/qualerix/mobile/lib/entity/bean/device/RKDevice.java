/*
 * Describes one device bound to the account, mostly as text fields, plus a location and a parsed
 * settings object. Identity is the id alone: equals and hashCode ignore every other field, so a
 * refreshed copy with new state or battery still matches the old entry in a set or list lookup.
 * Settings appear twice, as raw text in custom_config and as customConfig, and nothing here keeps
 * the two in step.
 */
package com.qualerix.mobile.lib.entity.bean.device;

import android.text.TextUtils;

/**
 * A device bound to the account, as the app service lists it; state "online"/"offline"/"ping" and
 * battery are kept by the app.
 */
public class RKDevice {
    private String id;
    private String device_type_id;
    private String nick;
    private String ota;
    private String ssid;
    private String state;
    private String battery;
    private String tts;
    private String ttsList;
    /**
     * Raw text form; the typed view is customConfig, and setting one does not update the other.
     */
    private String custom_config;
    private String typeInfo;
    private RKDeviceLocation location;
    private CustomConfigBean customConfig;

    /**
     * Exact, case-sensitive match: "ping", "offline", "Online" or null all give false.
     */
    public boolean isOnline() {
        return "online".equals(state);
    }

    public String getId() {
        return id;
    }

    /**
     * The id is mutable, and hashCode follows it, so changing it while the device is held in a
     * HashSet or used as a HashMap key breaks lookup.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getDevice_type_id() {
        return device_type_id;
    }

    public void setDevice_type_id(String device_type_id) {
        this.device_type_id = device_type_id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getOta() {
        return ota;
    }

    public void setOta(String ota) {
        this.ota = ota;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getTts() {
        return tts;
    }

    public void setTts(String tts) {
        this.tts = tts;
    }

    public String getTtsList() {
        return ttsList;
    }

    public void setTtsList(String ttsList) {
        this.ttsList = ttsList;
    }

    public String getCustom_config() {
        return custom_config;
    }

    public void setCustom_config(String custom_config) {
        this.custom_config = custom_config;
    }

    public String getTypeInfo() {
        return typeInfo;
    }

    public void setTypeInfo(String typeInfo) {
        this.typeInfo = typeInfo;
    }

    public RKDeviceLocation getLocation() {
        return location;
    }

    public void setLocation(RKDeviceLocation location) {
        this.location = location;
    }

    public CustomConfigBean getCustomConfig() {
        return customConfig;
    }

    public void setCustomConfig(CustomConfigBean customConfig) {
        this.customConfig = customConfig;
    }

    /** One device is one id. */
    @Override
    public boolean equals(Object o) {
        // Null-safe: two devices with null ids count as equal, and both then hash to 0.
        return o instanceof RKDevice && TextUtils.equals(id, ((RKDevice) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
