/*
 * Reports an alliance config request: AppConfigInfo on success, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback;

import com.qualerix.mobile.lib.entity.bean.auth.AppConfigInfo;

public interface IAllianceConfigCallback {
    void onAllianceConfigSucceed(AppConfigInfo info);

    void onAllianceConfigFailed(String errorCode, String errorMsg);
}
