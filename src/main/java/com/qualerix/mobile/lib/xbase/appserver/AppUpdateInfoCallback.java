/*
 * Receives the update-info response and keeps it in memory in the helper's mUpdateInfo field,
 * where the helper can read it. A failure is only logged and leaves any earlier value in place.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.UpdateInfoBean;

final class AppUpdateInfoCallback implements HttpCallback {
    private AppUpdateHelper helper;

    AppUpdateInfoCallback(AppUpdateHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSucceed(Object data) {
        UpdateInfoBean updateInfoBean = (UpdateInfoBean) data;
        saveUpdateInfo(updateInfoBean);
    }

    private void saveUpdateInfo(UpdateInfoBean updateInfoBean) {
        Logger.d("");
        // Replaces any earlier update info; it does not merge with it.
        helper.mUpdateInfo = updateInfoBean;
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("");
    }
}
