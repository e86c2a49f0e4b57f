/*
 * A read-only holder of the error's code and message text; the class itself never sets either
 * field.
 */
package com.qualerix.mobile.lib.xbase.channel;

/**
 * A message on the account's error topic; code 10002 means the account logged in elsewhere.
 */
public class ChannelAccountError {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
