/*
 * Sends one log group to a log store once a log client is ready, matching the (Boolean) -> Unit
 * callback shape LogInitCallback takes: true posts it asynchronously to the app's log project with
 * UploadLogCallback receiving the outcome, while false only logs an error.
 */
package com.qualerix.mobile.lib.xbase.log

import com.aliyun.sls.android.sdk.LogException
import com.aliyun.sls.android.sdk.model.LogGroup
import com.aliyun.sls.android.sdk.request.PostLogRequest
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.lib.xbase.app.AppCenter

internal class LogGroupUploader(private val center: LogCenter, private val logStore: String, private val logGroup: LogGroup) : (Boolean) -> Unit {

    override fun invoke(res: Boolean) {
        if (!res) {
            Logger.e("The log client is invalid.")
        } else {
            try {
                val request = PostLogRequest(AppCenter.info.logProject, logStore, logGroup)
                // A null logClient skips the post without logging anything.
                center.logClient?.asyncPostLog(request, UploadLogCallback())
            } catch (e: LogException) {
                Logger.w("Not find the log.")
            }
        }
    }
}
