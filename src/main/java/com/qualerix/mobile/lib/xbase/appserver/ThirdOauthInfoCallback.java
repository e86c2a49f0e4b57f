/*
 * Forwards the third-party OAuth info result to the caller. On success it passes the parsed
 * ThirdOauthInfoBean, and on failure the error code and message. Both outcomes are logged.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.auth.ThirdOauthInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetThirdOauthInfoCallback;

final class ThirdOauthInfoCallback implements HttpCallback {

    private ThirdAuthHelper helper;
    private IGetThirdOauthInfoCallback callback;

    ThirdOauthInfoCallback(ThirdAuthHelper helper, IGetThirdOauthInfoCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onSucceed(Object data) {
        ThirdOauthInfoBean bean = (ThirdOauthInfoBean) data;
        Logger.d("getThirdOauthInfo success data = " + bean);
        // The caller's callback may be null; in that case the result is only logged and then
        // dropped.
        if (callback != null) {
            callback.onGetThirdOauthInfoSucceed(bean);
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("thirdOauth failed ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
        if (callback != null) {
            callback.onGetThirdOauthInfoFailed(errorCode, errorMsg);
        }
    }
}
