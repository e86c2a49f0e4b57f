/*
 * Adapts the HTTP result of the user-page request to an IAllianceConnectUsCallback. Non-null data
 * is passed on as success, a null payload becomes a failure with code "-1", and any HTTP failure
 * is logged at debug level and forwarded unchanged.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.auth.UserPageBean;
import com.qualerix.mobile.lib.xbase.appserver.callback.IAllianceConnectUsCallback;

final class AllianceConnectUsHttpCallback implements HttpCallback<UserPageBean> {

    private AllianceConfigHelper allianceConfigHelper;
    private IAllianceConnectUsCallback callback;

    AllianceConnectUsHttpCallback(AllianceConfigHelper allianceConfigHelper, IAllianceConnectUsCallback callback) {
        this.allianceConfigHelper = allianceConfigHelper;
        this.callback = callback;
    }

    @Override
    public void onSucceed(UserPageBean data) {
        Logger.d("userPage success data = " + data);
        if (data == null) {
            // Null data is treated as an error, so onAllianceConnectUsSucceed never gets null; the
            // message text is the same one the config callback uses.
            callback.onAllianceConnectUsFailed("-1", "appConfig is null");
            return;
        }
        callback.onAllianceConnectUsSucceed(data);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.d("userPage failed ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
        callback.onAllianceConnectUsFailed(errorCode, errorMsg);
    }
}
