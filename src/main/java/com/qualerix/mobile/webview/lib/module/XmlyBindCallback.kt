/*
 * Answers the web page after an XMLY bind, with one response for each outcome the delegate
 * reports. The event captured when BridgeModuleOAuth handled xmlyBind builds every reply. Success
 * sends successDefault, and failure, uninstall and cancel become errors with their own codes.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IThirdAuthCallback
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

class XmlyBindCallback(private val bridge: RKWebBridge,
                       private val event: RKWebBridgeEvent) : IThirdAuthCallback {
    override fun onSucceed() {
        Logger.d("the xmly auth is succeed.")
        val response = event.toResponse().successDefault()
        bridge.nativeToJS(response!!.toEventString())
    }

    /**
     * With a server errorCode of null, the message reads "errorCode: null", because Kotlin
     * templates print null as text.
     */
    override fun onFailed(errorCode: String?, errorMsg: String?) {
        Logger.e("The xmly Auth is failed.")
        val response = event.toResponse()
            .error(event.ERROR_OAUTH_BIND_FAILED,
                "This xmly auth is failed; errorCode: $errorCode; errorMsg: $errorMsg")
        bridge.nativeToJS(response!!.toEventString())
    }

    override fun onUninstall() {
        Logger.e("The xmly Auth is failed.")
        val response = event.toResponse()
            .error(event.ERROR_OAUTH_UNINSTALL, "This xmly auth is uninstall.")
        bridge.nativeToJS(response!!.toEventString())
    }

    /**
     * Cancel is reported with ERROR_OAUTH_BIND_CANCEL on the page's error path, not as a success.
     */
    override fun onCancel() {
        Logger.w("The xmly Auth is cancel.")
        val response = event.toResponse()
            .error(event.ERROR_OAUTH_BIND_CANCEL, "This xmly auth is cancel")
        bridge.nativeToJS(response!!.toEventString())
    }
}
