/*
 * A read-only envelope whose fields have no setters and are filled from outside the class; T is
 * the type of the data payload the caller expects.
 */
package com.qualerix.mobile.lib.xbase.cloudservices;

/**
 * Envelope of a cloud-service answer: success, status code and message, the data, and the device
 * (deviceId) and account (masterId) it concerns.
 */
public class CloudResponse<T> {
    private boolean success;
    /**
     * The status code is kept as text, so comparisons must be string comparisons.
     */
    private String statusCode;
    private String errorMessage;
    private T data;
    private String deviceId;
    private String masterId;

    public boolean isSuccess() {
        return success;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getData() {
        return data;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMasterId() {
        return masterId;
    }

    @Override
    public String toString() {
        // The data is included through its own toString, so the payload type decides what a logged
        // response shows.
        return "CloudResponse{success=" + success + ", statusCode='" + statusCode + "', errorMessage='"
                + errorMessage + "', data=" + data + ", deviceId='" + deviceId + "', masterId='" + masterId + "'}";
    }
}
