/*
 * Success carries no data; failure carries an error code and message.
 */
package com.qualerix.mobile.home.lib.callback;

/**
 * Result of changing a speech-recognition correction.
 */
public interface IGetAsrErrorManageCallback {

    void onGetAsrErrorManageListSucceed();

    void onGetAsrErrorManageFailed(String errorCode, String errorMsg);
}
