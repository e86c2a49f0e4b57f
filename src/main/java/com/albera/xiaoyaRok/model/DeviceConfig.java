/*
 * Holds a device's configuration: serial number, Wi-Fi info, FM frequency, config time and
 * auto-play settings. SerializedName annotations map the JSON keys to these fields. It can be
 * built empty, from a Device (taking its id as the serial with the other values empty), or as a
 * copy of another config. The copy gets new Wi-Fi and AutoPlay objects, so editing the copy does
 * not change the source. sn is trimmed on every constructor path, write and read.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

@NotProguard
public class DeviceConfig extends XimalayaResponse {

    private String sn = "";

    /**
     * The JSON key is wifi; Gson fills this field from that key.
     */
    @SerializedName(value = "wifi")
    private DeviceWifiInfo wifiInfo;

    /**
     * The JSON key is fm_frequency, and the value is kept as a String.
     */
    @SerializedName(value = "fm_frequency")
    private String fm = "";

    @SerializedName(value = "config_time")
    private String configTime = "";

    @SerializedName(value = "auto_play")
    private AutoPlay autoPlay = new AutoPlay();

    public DeviceConfig() {

    }

    /**
     * A null device gives an empty sn; a device with a null id leaves sn null, because the trim is
     * skipped.
     */
    public DeviceConfig(Device device) {
        this.sn = device != null ? device.getDeviceId() : "";
        if (this.sn != null) {
            this.sn = this.sn.trim();
        }
        this.fm = "";
        this.configTime = "";
        // The cast selects DeviceWifiInfo's copy-constructor overload with a null source.
        this.wifiInfo = new DeviceWifiInfo((DeviceWifiInfo) null);
        this.autoPlay = new AutoPlay();
    }

    /**
     * The strings are shared, since they are immutable; the Wi-Fi and auto-play objects are
     * rebuilt so the two configs can be edited separately.
     */
    public DeviceConfig(DeviceConfig config) {
        this.sn = config.sn;
        if (this.sn != null) {
            this.sn = this.sn.trim();
        }
        this.fm = config.fm;
        this.configTime = config.configTime;
        this.wifiInfo = new DeviceWifiInfo(config.wifiInfo);
        // If config.autoPlay is null, AutoPlay's copy constructor leaves the defaults: closed,
        // with asr "".
        this.autoPlay = new AutoPlay(config.autoPlay);
    }

    public String getSn() {
        // Trims on read and stores the result back, like Device.getDeviceId.
        if (this.sn != null) {
            this.sn = this.sn.trim();
        }
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
        if (this.sn != null) {
            this.sn = this.sn.trim();
        }
    }

    public DeviceWifiInfo getWifiInfo() {
        return wifiInfo;
    }

    public void setWifiInfo(DeviceWifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public String getFm() {
        return fm;
    }

    public void setFm(String fm) {
        this.fm = fm;
    }

    public String getConfigTime() {
        return configTime;
    }

    public void setConfigTime(String configTime) {
        this.configTime = configTime;
    }

    public AutoPlay getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(AutoPlay autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public String toString() {
        return "DeviceConfig{" +
                "sn='" + sn + '\'' +
                ", wifiInfo=" + wifiInfo +
                ", fm='" + fm + '\'' +
                ", configTime='" + configTime + '\'' +
                ", autoPlay=" + autoPlay +
                '}';
    }

    @NotProguard
    public static class AutoPlay {
        @SerializedName(value = "is_open")
        private boolean isOpen;

        /**
         * Serialized under the JSON key type, and toString also labels it type, although the field
         * and accessors say asr.
         */
        @SerializedName(value = "type")
        private String asr = "";

        public AutoPlay() {
        }

        /**
         * A null source leaves isOpen false and asr "", the same as the no-argument constructor.
         */
        public AutoPlay(AutoPlay autoPlay) {
            if (autoPlay != null) {
                this.isOpen = autoPlay.isOpen;
                this.asr = autoPlay.asr;
            }
        }

        public AutoPlay(boolean isOpen, String asr) {
            this.isOpen = isOpen;
            this.asr = asr;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public String getAsr() {
            return asr;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public void setAsr(String asr) {
            this.asr = asr;
        }

        @Override
        public String toString() {
            return "AutoPlay{" +
                    "isOpen=" + isOpen +
                    ", type='" + asr + '\'' +
                    '}';
        }
    }
}
