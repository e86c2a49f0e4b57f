/*
 * Reports a TTS value change: plain success, or error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface IChangeTTSValueCallback {
    void onChangeTTSValueSucceed();

    void onChangeTTSValueFailed(String errorCode, String errorMsg);
}
