/*
 * Receives one request's outcome; RequestCall passes the HTTP status code as errorCode, or "-1"
 * for setup, network and I/O errors.
 */
package com.qualerix.mobile.lib.base.http.callback;

/**
 * Result of one HTTP request: exactly one of the two methods is called.
 */
public interface HttpCallback<T> {
    void onSucceed(T response);

    void onFailed(String errorCode, String errorMsg);
}
