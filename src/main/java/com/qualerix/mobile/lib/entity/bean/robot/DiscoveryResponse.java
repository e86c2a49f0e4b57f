/*
 * Read-only envelope around one typed payload: the fields have getters but no setters, so they
 * keep their defaults, false or null, unless filled from outside these methods.
 */
package com.qualerix.mobile.lib.entity.bean.robot;

/**
 * Envelope of a discovery-service answer: success, status code and message, and the data.
 */
public class DiscoveryResponse<T> {
    private boolean success;
    private String statusCode;
    private String errorMessage;
    private T data;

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

    @Override
    public String toString() {
        // Prints data through its own toString, so a null payload shows as data=null.
        return "DiscoveryResponse{success=" + success + ", statusCode='" + statusCode + "', errorMessage='"
                + errorMessage + "', data=" + data + "}";
    }
}
