/*
 * Gson-filled envelope whose data is parsed straight into T when the parse is given a type token
 * carrying T.
 */
package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

/**
 * Device-cloud answer whose data is a JSON object of type T.
 */
@NotProguard
public class CarResponseV2<T> {
    private boolean success;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
