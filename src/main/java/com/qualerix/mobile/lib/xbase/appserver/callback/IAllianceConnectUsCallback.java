/*
 * Reports an alliance connect-us request: a UserPageBean on success, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback;

import com.qualerix.mobile.lib.entity.bean.auth.UserPageBean;

public interface IAllianceConnectUsCallback {
    void onAllianceConnectUsSucceed(UserPageBean userPage);

    void onAllianceConnectUsFailed(String errorCode, String errorMsg);
}
