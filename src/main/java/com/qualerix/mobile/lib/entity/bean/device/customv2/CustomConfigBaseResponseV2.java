/*
 * Common result fields for version-two settings calls: a success flag with a text code and
 * message.
 */
package com.qualerix.mobile.lib.entity.bean.device.customv2;

public class CustomConfigBaseResponseV2 {
    /**
     * Defaults to false, so an instance with nothing set reads as a failure.
     */
    private boolean success;
    private String code;
    private String msg;

    public CustomConfigBaseResponseV2() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
