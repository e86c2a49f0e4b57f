/*
 * A checked exception that carries a code next to the message. The one-argument constructor uses
 * the code as the message too, and toString shows both, e.g. code "x" gives BleException{code=x,
 * message=x}.
 */
package com.qualerix.mobile.binder.lib.bluetooth.exception;

/**
 * A failed Bluetooth step of the network binding, with a code (e.g. "ble_version_error").
 */
public class BleException extends Exception {

    private final String code;

    public BleException(String code) {
        this(code, code);
    }

    public BleException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", message=" + getMessage() + "}";
    }
}
