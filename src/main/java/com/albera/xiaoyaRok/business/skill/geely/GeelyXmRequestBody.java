/*
 * Request body carrying device identifiers, access and refresh tokens, car and user identifiers, a
 * VIN and an active flag. Every field has one getter and one setter that store or return the value
 * unchanged, with no validation, so any combination of fields may be null. The underscore field
 * names are kept as they are, so any reflection-based serializer would use them as keys directly.
 */
package com.albera.xiaoyaRok.business.skill.geely;

import com.albera.xiaoyaRok.annotation.NotProguard;

@NotProguard
public class GeelyXmRequestBody {
    private String device_id;
    private String open_device_id;
    /**
     * Both tokens are held as plain strings; this class neither checks nor refreshes them.
     */
    private String access_token;
    private String refresh_token;
    private String open_car_id;
    private String vin;
    private String open_id;
    /**
     * Being a primitive int, active reads as 0 until setActive is called, while unset String
     * fields stay null.
     */
    private int active;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getOpen_device_id() {
        return open_device_id;
    }

    public void setOpen_device_id(String open_device_id) {
        this.open_device_id = open_device_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getOpen_car_id() {
        return open_car_id;
    }

    public void setOpen_car_id(String open_car_id) {
        this.open_car_id = open_car_id;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }
}
