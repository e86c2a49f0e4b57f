/*
 * Reports saving wake-up info: the wakeup id, or an error.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface ISaveWakeUpInfoCallBack {
    void onSuccess(String wakeupId);

    void onFailed(String errorCode, String errorMsg);
}
