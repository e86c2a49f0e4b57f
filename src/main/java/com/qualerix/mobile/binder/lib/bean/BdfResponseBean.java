/*
 * Carries one device answer, read only through the getters. T is the type of data, and sCode is
 * kept as a String.
 */
package com.qualerix.mobile.binder.lib.bean;

/**
 * The device's answer in the version 2 Bluetooth protocol: sCode below 0 is a failure with sMsg;
 * otherwise data is the answer.
 */
public class BdfResponseBean<T> {

    private String sCode;
    private String sMsg;
    private T data;

    public String getSCode() {
        return sCode;
    }

    public String getSMsg() {
        return sMsg;
    }

    public T getData() {
        return data;
    }
}
