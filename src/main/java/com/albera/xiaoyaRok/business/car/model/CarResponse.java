/*
 * Gson-filled envelope. dataString is plain text, so its items need a second parse after isSuccess
 * is checked.
 */
package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

/**
 * Device-cloud answer of the car services: a success flag and, for queries, the result list as
 * JSON text in data.dataString.
 */
@NotProguard
public class CarResponse {
    private boolean success;
    /**
     * Null when the answer carries no data key.
     */
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    @NotProguard
    public static class Data {
        public String dataString;
    }
}
