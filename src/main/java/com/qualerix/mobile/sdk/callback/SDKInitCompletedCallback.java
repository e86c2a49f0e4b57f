/*
 * Success carries nothing; failure carries an error code and message.
 */
package com.qualerix.mobile.sdk.callback;

/**
 * Result of QualerixMobileSDK.init.
 */
public interface SDKInitCompletedCallback {

    void onInitSuccess();

    void onInitFailed(String errorCode, String errorMsg);
}
