/*
 * Reports deleting a custom accent: success, or error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface IDeleteCustomAccentCallback {
    void onDeleteCustomAccentSucceed();

    void onDeleteCustomAccentFailed(String errorCode, String errorMsg);
}
