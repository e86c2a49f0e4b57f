/*
 * Reports a third-party OAuth info request: a ThirdOauthInfoBean on success, or an error code and
 * message.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback;

import com.qualerix.mobile.lib.entity.bean.auth.ThirdOauthInfoBean;

public interface IGetThirdOauthInfoCallback {
    void onGetThirdOauthInfoSucceed(ThirdOauthInfoBean info);

    void onGetThirdOauthInfoFailed(String errorCode, String errorMsg);
}
