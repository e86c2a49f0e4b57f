/*
 * Reports saving a custom accent: success, or error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface ISaveCustomAccentCallback {
    void onSaveCustomAccentSucceed();

    void onSaveCustomAccentFailed(String errorCode, String errorMsg);
}
