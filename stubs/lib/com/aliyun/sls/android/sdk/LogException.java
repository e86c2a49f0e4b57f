/* Stand-in for the Aliyun Log Service Android SDK (com.aliyun.sls.android.sdk), not served by any registry: called members only. */
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {
    private final String errorCode;

    public LogException(String errorCode, String message, Throwable cause, String requestId) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
