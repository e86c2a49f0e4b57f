/*
 * Holds three lists of device type id strings, one per device family. Device's constructor checks
 * the car and halla lists, through DeviceManager, when classifying an SDKDevice. Any list may be
 * null, so readers must null-check before calling contains, as Device does.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

@NotProguard
public class DeviceTypeIdModel extends XimalayaResponse {

    /**
     * No code shown here reads this list; Device's constructor checks only the other two.
     */
    private List<String> xiaoya_mini;
    private List<String> xiaoya_car;
    private List<String> xiaoya_car_halla;

    public List<String> getXiaoya_mini() {
        return xiaoya_mini;
    }

    public void setXiaoya_mini(List<String> xiaoya_mini) {
        this.xiaoya_mini = xiaoya_mini;
    }

    public List<String> getXiaoya_car() {
        return xiaoya_car;
    }

    public void setXiaoya_car(List<String> xiaoya_car) {
        this.xiaoya_car = xiaoya_car;
    }

    public List<String> getXiaoya_car_halla() {
        return xiaoya_car_halla;
    }

    public void setXiaoya_car_halla(List<String> xiaoya_car_halla) {
        this.xiaoya_car_halla = xiaoya_car_halla;
    }

    @Override
    public String toString() {
        return "DeviceTypeIdModel{" +
                "xiaoya_mini=" + xiaoya_mini +
                ", xiaoya_car=" + xiaoya_car +
                ", xiaoya_car_halla=" + xiaoya_car_halla +
                '}';
    }
}
