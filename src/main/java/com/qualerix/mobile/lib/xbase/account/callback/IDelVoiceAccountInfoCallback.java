/*
 * Reports whether a voice account's info was deleted, or why not.
 */
package com.qualerix.mobile.lib.xbase.account.callback;

public interface IDelVoiceAccountInfoCallback {
    void onDelSucceed();

    void onDelFailed(String errorCode, String errorMsg);
}
