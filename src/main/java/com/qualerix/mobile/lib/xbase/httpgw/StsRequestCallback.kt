/*
 * Receives the gateway's STS response for STSHelper. A "success" message stores stsInfo on the
 * helper and reports it to the caller. Any other message fails with "-1", and transport failures
 * pass their own code through. Every path clears the helper's requesting flag.
 */
package com.qualerix.mobile.lib.xbase.httpgw

import com.qualerix.mobile.lib.base.http.callback.HttpCallback
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.lib.xbase.httpgw.bean.STSResult
import com.qualerix.mobile.lib.xbase.httpgw.callback.IGetSTSInfoCallback

class StsRequestCallback internal constructor(private val helper: STSHelper, private val callback: IGetSTSInfoCallback) : HttpCallback<STSResult> {
    override fun onSucceed(stsResult: STSResult) {
        handleStsResult(stsResult)
    }

    override fun onFailed(errorCode: String, errorMsg: String) {
        Logger.e("getSTSInfo errorCode: $errorCode ;errorMsg: $errorMsg")
        helper.requesting.set(false)
        callback.onFailed(errorCode, errorMsg)
    }

    private fun handleStsResult(stsResult: STSResult) {
        Logger.d("getSTSInfo success: $stsResult")
        if ("success" == stsResult.message) {
            helper.stsInfo = stsResult.stsInfo
            callback.onSucceed(helper.stsInfo)
            // The flag is cleared only after the caller's callback returns. A fetchStsInfo made
            // inside that callback gets an answer only if the newly cached entry passes isValid.
            helper.requesting.set(false)
        } else {
            helper.requesting.set(false)
            callback.onFailed("-1", "Get STS Info failed.")
        }
    }


}
