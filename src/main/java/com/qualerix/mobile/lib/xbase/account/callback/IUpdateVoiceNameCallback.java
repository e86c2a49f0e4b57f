/*
 * Reports whether the voice name was updated, or its error code and message.
 */
package com.qualerix.mobile.lib.xbase.account.callback;

public interface IUpdateVoiceNameCallback {
    void onUpdateSucceed();

    void onUpdateFailed(String errorCode, String errorMsg);
}
