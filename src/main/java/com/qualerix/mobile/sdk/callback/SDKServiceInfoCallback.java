/*
 * Returns the requested service information as one string, or an error code and message.
 */
package com.qualerix.mobile.sdk.callback;

public interface SDKServiceInfoCallback {

    void onSuccess(String result);

    void onFailed(String errorCode, String errorMsg);
}
