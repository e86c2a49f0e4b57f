/*
 * Adapts the generic HTTP result for the alliance app-config request to an
 * IAllianceConfigCallback. A success carrying data is passed straight through, while a null
 * payload is turned into a failure with code "-1". Network or server failures are logged and
 * forwarded with their original code and message.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.auth.AppConfigInfo;
import com.qualerix.mobile.lib.xbase.appserver.callback.IAllianceConfigCallback;

final class AllianceConfigHttpCallback implements HttpCallback<AppConfigInfo> {

    private AllianceConfigHelper allianceConfigHelper;
    private IAllianceConfigCallback configCallback;

    AllianceConfigHttpCallback(AllianceConfigHelper allianceConfigHelper, IAllianceConfigCallback configCallback) {
        this.allianceConfigHelper = allianceConfigHelper;
        this.configCallback = configCallback;
    }

    @Override
    public void onSucceed(AppConfigInfo data) {
        Logger.d("appConfig success data = " + data);
        if (data == null) {
            // A successful response without a body is reported as a failure, so listeners only
            // ever get non-null config in onAllianceConfigSucceed.
            configCallback.onAllianceConfigFailed("-1", "appConfig is null");
            return;
        }

        configCallback.onAllianceConfigSucceed(data);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("appConfig failed ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
        configCallback.onAllianceConfigFailed(errorCode, errorMsg);
    }
}
