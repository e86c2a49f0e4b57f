/*
 * Reports a third-party OAuth token request: a ThirdOauthToken on success, or an error code and
 * message.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback;

import com.qualerix.mobile.lib.entity.bean.auth.ThirdOauthToken;

public interface IGetThirdOauthTokenCallback {
    void onGetThirdOauthTokenSucceed(ThirdOauthToken token);

    void onGetThirdOauthTokenFailed(String errorCode, String errorMsg);
}
