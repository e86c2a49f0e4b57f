/*
 * Reports unbinding a third-party auth: plain success, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth;

public interface IUnbindAuthCallback {
    void onSucceed();

    void onFailed(String errorCode, String errorMsg);
}
