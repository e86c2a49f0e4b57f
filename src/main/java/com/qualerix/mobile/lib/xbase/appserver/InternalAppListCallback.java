/*
 * Handles the response of the internal-app list request. A non-empty list is passed to the
 * app-config helper for parsing. A null or empty list, and any failure, only produce a log line,
 * so nothing is handed to the helper in those cases.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;

import java.util.List;

final class InternalAppListCallback implements HttpCallback<List<InternalAppBean>> {


    private AppConfigHelper appConfigHelper;

    InternalAppListCallback(AppConfigHelper appConfigHelper) {
        this.appConfigHelper = appConfigHelper;
    }


    @Override
    public void onSucceed(List<InternalAppBean> data) {
        Logger.i("Get the config Media List  data succeed=" + data);
        // CollectionUtils.isEmpty is checked first, so paresInternalAppList is never called with a
        // null or empty list.
        if (!CollectionUtils.isEmpty(data)) {
            appConfigHelper.paresInternalAppList(data);
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
    }
}
