/*
 * Turns an SDKDevice into an app device with a nickname, a trimmed id, a numeric type and a
 * reference to the source object. The type is decided once, in the constructor. It matches the SDK
 * device type id first against fixed ids, then against the id lists that DeviceManager currently
 * holds. The device id is trimmed on every write and read, so callers never see surrounding
 * whitespace.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.qualerix.mobile.sdk.bean.SDKDevice;

@NotProguard
public class Device<T> {

    /**
     * Intended values for state; setState does not check against them.
     */
    public final static String STATE_REMOTE = "remote";
    public final static String STATE_LOCAL = "local";

    /** 备注名称 */
    private String name;
    /** 设备唯一标识 */
    private String deviceId = "";
    /** 设备类型，0表示普通设备，1表示小雅车机，2表示小雅车机(halla) */
    private int type;
    /** 状态，local 或 remote */
    private String state;

    /**
     * Set only through setVersion; no constructor fills it.
     */
    private String version;
    private DeviceConfig deviceConfig;
    private SDKDevice device;

    public Device() {

    }

    /**
     * A null sdkDevice leaves the defaults: empty deviceId, type 0, and null name and device.
     */
    public Device(SDKDevice sdkDevice) {
        if (sdkDevice != null) {
            this.name = sdkDevice.getDeviceNick();
            this.deviceId = sdkDevice.getDeviceId();
            if (this.deviceId != null) {
                this.deviceId = this.deviceId.trim();
            }
            // The car check runs first, so an id found in both the car and halla lists becomes
            // type 1. The server lists are only consulted when DeviceManager holds a model and
            // that list is non-null. An id matching neither check gives type 0.
            if (sdkDevice.getDevice_type_id().equals("9423390F1DB74818988126252719C160") || (DeviceManager.getInstance().getDeviceTypeIdModel() != null && DeviceManager.getInstance().getDeviceTypeIdModel().getXiaoya_car() != null && DeviceManager.getInstance().getDeviceTypeIdModel().getXiaoya_car().contains(sdkDevice.getDevice_type_id()))) {
                type = 1;
            } else if (sdkDevice.getDevice_type_id().equals("0E10BE203C16428CBF23EC419043F1D6") || (DeviceManager.getInstance().getDeviceTypeIdModel() != null && DeviceManager.getInstance().getDeviceTypeIdModel().getXiaoya_car_halla() != null && DeviceManager.getInstance().getDeviceTypeIdModel().getXiaoya_car_halla().contains(sdkDevice.getDevice_type_id()))) {
                type = 2;
            } else {
                type = 0;
            }
            // Keeps the source object itself, so later changes to that SDKDevice show through
            // getDevice.
            this.device = sdkDevice;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceId() {
        if (this.deviceId != null) {
            // The trimmed value is stored back, so the field stays trimmed after any read.
            this.deviceId = this.deviceId.trim();
        }
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        if (this.deviceId != null) {
            this.deviceId = this.deviceId.trim();
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    public void setDeviceConfig(DeviceConfig deviceConfig) {
        this.deviceConfig = deviceConfig;
    }

    public SDKDevice getDevice() {
        return device;
    }

    public void setDevice(SDKDevice device) {
        this.device = device;
    }

    @Deprecated
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // deviceConfig and device are null-checked before toString, so an empty Device prints
        // without throwing.
        return "Device[name = " + name
                + ", deviceId = " + deviceId
                + ", type = " + type
                + ", state = " + state
                + ", version = " + version
                + ", config = " + (deviceConfig == null ? null : deviceConfig.toString())
                + ", device = " + (device != null ? device.toString() : null)
                + "]";
    }
}
