/*
 * A checked exception that carries an int code next to its message; fromCode picks the message
 * from the code, so fromCode(500) says request error 500.
 */
package com.ximalaya.xiaoya.UrlConstants;

/**
 * A failed tracking request: an error code and its message.
 */
public class XimalayaException extends Exception {

    private final int code;

    public XimalayaException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * 1001: the request has no URL; any other code gets a generic message.
     */
    public static XimalayaException fromCode(int code) {
        return new XimalayaException(code, code == 1001 ? "request url is empty" : "request error " + code);
    }

    public int getCode() {
        return code;
    }
}
