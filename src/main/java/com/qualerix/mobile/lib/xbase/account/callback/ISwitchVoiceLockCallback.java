/*
 * Reports whether the voice lock was switched, or its error code and message.
 */
package com.qualerix.mobile.lib.xbase.account.callback;

public interface ISwitchVoiceLockCallback {
    void onSwitchSucceed();

    void onSwitchFailed(String errorCode, String errorMsg);
}
