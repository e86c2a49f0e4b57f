/*
 * Turns the result of an STS credential fetch into a log client. With a non-null bean it builds
 * STS token credentials and a client configuration, stores a new LOGClient in logCenter.logClient
 * for later posts, and reports true to callback. A null bean or a failed fetch reports false.
 */
package com.qualerix.mobile.lib.xbase.log

import android.content.Context

import com.aliyun.sls.android.sdk.ClientConfiguration
import com.aliyun.sls.android.sdk.LOGClient
import com.aliyun.sls.android.sdk.core.auth.CredentialProvider
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider
import com.qualerix.mobile.lib.BaseLibrary
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.lib.xbase.httpgw.bean.STSResult
import com.qualerix.mobile.lib.xbase.httpgw.callback.IGetSTSInfoCallback

internal class LogInitCallback constructor(private val logCenter: LogCenter,
                                           private val callback: (Boolean) -> Unit) : IGetSTSInfoCallback {

    override fun onSucceed(bean: STSResult.StsInfoBean?) {
        if (bean == null) {
            callback(false)
        } else {
            try {
                val accessKeyId = bean.accessKeyId
                val accessKeySecret = bean.accessKeySecret
                val token = bean.token
                val credencialProvider = StsTokenCredentialProvider(accessKeyId, accessKeySecret, token)
                val conf = ClientConfiguration()
                // 15 * 1000 ms gives 15-second connect and socket timeouts.
                conf.setConnectionTimeout(15 * 1000)
                conf.setSocketTimeout(15 * 1000)
                conf.setMaxConcurrentRequest(5)
                conf.setMaxErrorRetry(2)
                conf.setCachable(true)
                conf.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI)
                // The client is built with logCenter.endpoint as read at this moment, so that
                // value has to be set before the STS result arrives.
                logCenter.logClient = LOGClient(BaseLibrary.getInstance().context as Context?, logCenter.endpoint, credencialProvider as CredentialProvider, conf)
            } catch (e: NoClassDefFoundError) {
                Logger.w("Not find the log.")
            } catch (e: ClassNotFoundException) {
                Logger.w("Not find the log.")
            }

            callback(true)
        }
    }

    override fun onFailed(errorCode: String?, errorMessage: String?) {
        callback(false)
    }
}
