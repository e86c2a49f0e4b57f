/*
 * Only the failure outcome carries details, an error code and a message; the other three outcomes
 * carry nothing.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth;

/**
 * Result of binding a third-party account through its app: done, failed, the app is not
 * installed, or the user canceled.
 */
public interface IThirdAuthCallback {
    void onSucceed();

    void onFailed(String errorCode, String errorMsg);

    void onUninstall();

    void onCancel();
}
