/*
 * Sends log records to Aliyun SLS stores chosen by category (app, device, crash, network,
 * features, develop). Each upload builds a LogGroup that carries the topic, account, app, phone,
 * type, content and current time. It then asks getLogClient for a ready client, which either runs
 * the uploader at once or first fetches STS credentials through STSHelper. A single lazily created
 * instance is shared.
 */
package com.qualerix.mobile.lib.xbase.log

import com.aliyun.sls.android.sdk.LOGClient
import com.aliyun.sls.android.sdk.model.Log
import com.aliyun.sls.android.sdk.model.LogGroup
import com.qualerix.mobile.lib.base.http.HttpRequest
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter
import com.qualerix.mobile.lib.xbase.app.AppCenter
import com.qualerix.mobile.lib.xbase.httpgw.STSHelper
import com.qualerix.mobile.lib.xbase.phone.PhoneCenter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LogCenter private constructor() {

    /**
     * getLogClient treats any non-null value as ready; while it is null, each request triggers an
     * STS fetch.
     */
    internal var logClient: LOGClient? = null

    internal val endpoint = HttpRequest.route("https://cn-hangzhou.log.aliyuncs.com")

    private val logStore_ap = "app"
    private val logStore_device = "device"
    private val logStore_crash = "crash"
    private val logStore_crash_beta = "crash_beta"
    private val logStore_features = "features"
    private val logStore_network = "network"

    /**
     * Starts the STS fetch as soon as the singleton is created, with a callback that does nothing.
     */
    init {
        getLogClient {

        }
    }

    /**
     * If a client already exists, the callback runs synchronously with true. Otherwise the
     * callback is wrapped in LogInitCallback and passed to the STS fetch.
     */
    private fun getLogClient(function: (Boolean) -> Unit) {
        if (logClient != null) {
            function(true)
        } else {
            STSHelper.instance.fetchStsInfo(LogInitCallback(this, function))
        }
    }

    fun uploadAppLog(topic: LogTopic = LogTopic.DEFAULT, type: String = "", content: String) {
        uploadLog(logStore_ap, topic, type, content)
    }

    /**
     * The beta flavor sends crashes to crash_beta, and every other flavor uses crash.
     */
    fun uploadCrashLog(topic: LogTopic = LogTopic.DEFAULT, type: String = "", content: String) {
        uploadLog(
                if ("beta" == AppCenter.info.flavor) {
                    logStore_crash_beta
                } else {
                    logStore_crash
                },
                topic, type, content)
    }

    fun uploadNetworkErrorLog(topic: LogTopic = LogTopic.DEFAULT, type: String = "", content: String) {
        uploadLog(logStore_network, topic, type, content)
    }

    fun uploadDeviceLog(topic: LogTopic = LogTopic.DEFAULT, type: String = "", content: String) {
        uploadLog(logStore_device, topic, type, content)
    }

    fun uploadNewFeaturesLog(topic: LogTopic = LogTopic.DEFAULT, type: String = "", content: String) {
        uploadLog(logStore_features, topic, type, content)
    }

    fun uploadDevelopLog(topic: LogTopic = LogTopic.DEFAULT, type: String = "", content: String) {
        uploadLog("develop", topic, type, content)
    }

    /**
     * Each call produces a LogGroup with exactly one Log, with the source fixed to Android. A
     * NoClassDefFoundError or ClassNotFoundException, as thrown when the SLS SDK classes are
     * absent at runtime, is logged as a warning instead of being thrown to the caller.
     */
    private fun uploadLog(logStore: String, topic: LogTopic, type: String, content: String) {
        try {
            val logGroup = LogGroup(topic.value, "Android")
            val log = Log()
            val user = RKAccountCenter.getInstance().user
            // The user can be null, in which case the account field gets a null value.
            log.PutContent("Account Info", user?.toInfo())
            log.PutContent("App Info", AppCenter.info.toString())
            log.PutContent("Phone Info", PhoneCenter.info.toString())
            log.PutContent("Type", type)
            log.PutContent("Content", content)

            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
            log.PutContent("Current Time", format)

            logGroup.PutLog(log)
            // The upload itself is deferred into LogGroupUploader, which runs once getLogClient
            // has a client.
            getLogClient(LogGroupUploader(this, logStore, logGroup))
        } catch (e: NoClassDefFoundError) {
            Logger.w("Not find the log.")
        } catch (e: ClassNotFoundException) {
            Logger.w("Not find the log.")
        }
    }

    companion object {
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { LogCenter() }
    }

}
