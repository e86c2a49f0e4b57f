/*
 * Stand-in for the content open SDK's checked error (closed SDK, not served): a code and a message.
 */
package com.ximalaya.ting.android.opensdk.httputil;

public class XimalayaException extends Exception {
    private final int errorCode;
    private final String errorMessage;

    public XimalayaException(int errorCode, String errorMessage) {
        super(errorCode + ": " + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
