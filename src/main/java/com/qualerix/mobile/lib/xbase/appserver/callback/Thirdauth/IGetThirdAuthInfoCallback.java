/*
 * Delivers auth info as a string, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth;

public interface IGetThirdAuthInfoCallback {
    void onSucceed(String authInfo);

    void onFailed(String errorCode, String errorMsg);
}
