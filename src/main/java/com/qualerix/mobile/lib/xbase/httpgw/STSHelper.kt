/*
 * Caches STS token info and fetches fresh info from the HTTP gateway when the cache is missing or
 * no longer valid. One process-wide instance is created lazily under synchronization. The stsInfo
 * and requesting fields are shared with StsRequestCallback, which stores the fetched result and
 * clears the in-flight flag.
 */
package com.qualerix.mobile.lib.xbase.httpgw

import com.qualerix.mobile.lib.base.http.HttpRequest
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter
import com.qualerix.mobile.lib.xbase.env.RKEnvManager
import com.qualerix.mobile.lib.xbase.httpgw.bean.STSResult
import com.qualerix.mobile.lib.xbase.httpgw.callback.IGetSTSInfoCallback
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 获取STS Token辅助类
 */
class STSHelper {

    internal var stsInfo: STSResult.StsInfoBean? = null
    internal var requesting = AtomicBoolean(false)

    /**
     * Checks run in this order: a valid cached entry is answered at once; then, if the user is not
     * logged in, the call fails with "-99"; otherwise a POST starts only when none is in flight.
     * While requesting is true, this method invokes no callback for the new caller.
     */
    fun fetchStsInfo(stsInfoCallback: IGetSTSInfoCallback) {
        stsInfo?.apply {
            if (isValid()) {
                stsInfoCallback.onSucceed(this)
                return
            }
        }
        if (!RKAccountCenter.getInstance().isUserValid()) {
            stsInfoCallback.onFailed("-99", "The acount is not logged in.")
            return
        }
        if (!requesting.get()) {
            stsInfo?.apply {
                if (isValid()) {
                    stsInfoCallback.onSucceed(this)
                    return
                }
            }
            requesting.set(true)
            HttpRequest.post()
                    .url(RKEnvManager.app().httpGWUrl + GET_TOKEN_PATH)
                    .jsonStr("{}")
                    .build()
                    .enqueue(STSResult::class.java, StsRequestCallback(this, stsInfoCallback))
        }
    }


    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { STSHelper() }
        val instance: STSHelper get() = instanceLazy.value
        private const val GET_TOKEN_PATH: String = "/v1/sts/StsService/GetToken"
    }
}
