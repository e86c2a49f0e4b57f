/*
 * Plain holder for a gateway answer's status. It keeps a success flag, a code and a message, which
 * default to false, null and null.
 */
package com.qualerix.mobile.lib.xbase.httpgw;

/**
 * Status of an HTTP gateway answer.
 */
public class StatusBean {
    private boolean success;
    private String code;
    private String msg;

    public StatusBean() {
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
