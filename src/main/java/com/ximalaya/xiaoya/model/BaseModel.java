/*
 * Response status holder; ret defaults to -1, and toString prints both fields.
 */
package com.ximalaya.xiaoya.model;

public class BaseModel {
    private int ret = -1;
    private String msg;

    @Override
    public String toString() {
        return "BaseModel [ret=" + ret + ", msg=" + msg + "]";
    }
}
