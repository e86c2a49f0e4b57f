/*
 * Receives the outcome of an asynchronous log post and writes one debug line for success or for
 * failure.
 */
package com.qualerix.mobile.lib.xbase.log

import com.aliyun.sls.android.sdk.LogException
import com.aliyun.sls.android.sdk.core.Request
import com.aliyun.sls.android.sdk.core.Result
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback
import com.aliyun.sls.android.sdk.request.PostLogRequest
import com.aliyun.sls.android.sdk.result.PostLogResult
import com.qualerix.mobile.lib.base.util.Logger

/**
 * LogGroupUploader creates a fresh instance for each post, and it holds no state.
 */
internal class UploadLogCallback : CompletedCallback<PostLogRequest, PostLogResult> {

    override fun onFailure(request: PostLogRequest, e: LogException) {
        logFailure(request as PostLogRequest, e)
    }

    override fun onSuccess(request: PostLogRequest, result: PostLogResult?) {
        logSuccess(request as PostLogRequest, result as PostLogResult)
    }

    /**
     * Both helpers log a fixed message only, so a failed post is neither retried nor reported
     * beyond that line.
     */
    companion object {

        private fun logSuccess(request: PostLogRequest, result: PostLogResult) {
            Logger.d("uploadLog - onSuccess")
        }

        private fun logFailure(request: PostLogRequest, exception: LogException) {
            Logger.d("uploadLog - onFailure")
        }
    }
}
