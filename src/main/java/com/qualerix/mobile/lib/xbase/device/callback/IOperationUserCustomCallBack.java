/*
 * Reports a user custom operation: success, or error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface IOperationUserCustomCallBack {
    void onSuccess();

    void onFailed(String errorCode, String errorMsg);
}
