/*
 * Reports a nickname update: the nickname, or error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface IUpdateNickNameCallback {
    void onUpdateNickNameSucceed(String nick);

    void onUpdateNickNameFailed(String errorCode, String errorMsg);
}
