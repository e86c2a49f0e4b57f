/*
 * Read-only holder of one car's identifiers; with no setters or constructor its fields are filled
 * only by deserialization, and Serializable lets it travel in an Intent or Bundle.
 */
package com.albera.xiaoyaRok.manager.api.Geely;

import com.albera.xiaoyaRok.annotation.NotProguard;

import java.io.Serializable;

/**
 * A car of the car account: its VIN and its open car id (the id the open API binds devices to).
 */
@NotProguard
public class GeelyResponse implements Serializable {
    private String vin;
    private String open_car_id;

    public String getVin() {
        return vin;
    }

    public String getOpen_car_id() {
        return open_car_id;
    }
}
