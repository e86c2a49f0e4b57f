/*
 * Read-only answer; data defaults to 0 when absent, which is the same as the child-mode-on value,
 * so check that code is "OK" before reading data.
 */
package com.albera.xiaoyaRok.module.child;

/**
 * Answer of the child-mode calls: code "OK" on success; data is the child-mode type of the
 * device, 0 when child mode is on.
 */
public class ChildResponseBody {
    private String code;
    private String msg;
    private int data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
