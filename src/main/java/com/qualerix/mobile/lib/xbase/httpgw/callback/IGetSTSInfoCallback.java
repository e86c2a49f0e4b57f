/*
 * Callback for an STS info request: the info bean on success, otherwise an error code and message.
 */
package com.qualerix.mobile.lib.xbase.httpgw.callback;

import com.qualerix.mobile.lib.xbase.httpgw.bean.STSResult;

public interface IGetSTSInfoCallback {
    void onSucceed(STSResult.StsInfoBean stsInfo);

    void onFailed(String errorCode, String errorMessage);
}
