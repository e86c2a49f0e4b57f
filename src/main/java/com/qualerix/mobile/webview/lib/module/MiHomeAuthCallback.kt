/*
 * Turns each outcome of a MiHome auth request into exactly one reply to the web page. Success
 * sends successDefault, while failure, uninstall and cancel each send an error carrying its own
 * code from the event. BridgeModuleOAuth builds a new instance for each request, so the captured
 * bridge and event always belong to that request.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IThirdAuthCallback
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * File Description: mi home auth callback
 *
 */
class MiHomeAuthCallback(private val bridge: RKWebBridge,
                         private val event: RKWebBridgeEvent) : IThirdAuthCallback {
    override fun onSucceed() {
        Logger.d("the mijia auth is succeed.")
        val response = event.toResponse().successDefault()
        bridge.nativeToJS(response!!.toEventString())
    }

    /**
     * Auth failure uses ERROR_OAUTH_BIND_FAILED, the same code a bind failure sends, so only the
     * message text names auth.
     */
    override fun onFailed(errorCode: String?, errorMsg: String?) {
        Logger.e("The mijia Auth is failed.")
        val response = event.toResponse()
            .error(event.ERROR_OAUTH_BIND_FAILED,
                "This mijia auth is failed; errorCode: $errorCode; errorMsg: $errorMsg")
        bridge.nativeToJS(response!!.toEventString())
    }

    override fun onUninstall() {
        Logger.e("The mihome Auth is failed.")
        val response = event.toResponse()
            .error(event.ERROR_OAUTH_UNINSTALL, "This mihome auth is uninstall.")
        bridge.nativeToJS(response!!.toEventString())
    }

    /**
     * Cancel travels the page's error path with its own code and is never sent as a success.
     */
    override fun onCancel() {
        Logger.w("The mijia Auth is cancel.")
        val response = event.toResponse()
            .error(event.ERROR_OAUTH_BIND_CANCEL, "This mijia auth is cancel")
        bridge.nativeToJS(response!!.toEventString())
    }
}
