/*
 * Holds a status code and message as two strings, both null until set; nothing here compares the
 * code or interprets the message.
 */
package com.qualerix.mobile.lib.entity.bean.media.middleware;

/**
 * Status of a media middleware answer ("OK" on success).
 */
public class MediaWareStatus {
    private String code;
    private String msg;

    public MediaWareStatus() {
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
