/*
 * Reports the result of a MiHome bind to the web page that made the request, sending one reply per
 * outcome. Success sends successDefault, and failure, uninstall and cancel send errors whose codes
 * come from the event. The bridge and event are fixed when BridgeModuleOAuth builds this object
 * for a single miHomeBind call.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IThirdAuthCallback
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * File Description: Bind the mijia
 *
 */
class MiHomeBindCallback(private val bridge: RKWebBridge,
                         private val event: RKWebBridgeEvent) : IThirdAuthCallback {
    override fun onSucceed() {
        Logger.d("the mijia bind is succeed.")
        val response = event.toResponse().successDefault()
        bridge.nativeToJS(response!!.toEventString())
    }

    /**
     * Null errorCode or errorMsg from the server show up in the message as the text "null".
     */
    override fun onFailed(errorCode: String?, errorMsg: String?) {
        Logger.e("The mijia bind is failed.")
        val response = event.toResponse()
            .error(event.ERROR_OAUTH_BIND_FAILED,
                "This mijia bind is failed; errorCode: $errorCode; errorMsg: $errorMsg")
        bridge.nativeToJS(response!!.toEventString())
    }

    /**
     * Uninstall gets ERROR_OAUTH_UNINSTALL, a code separate from general failure, so the page can
     * handle it on its own.
     */
    override fun onUninstall() {
        Logger.e("The mihome Auth is failed.")
        val response = event.toResponse()
            .error(event.ERROR_OAUTH_UNINSTALL, "This mihome auth is uninstall.")
        bridge.nativeToJS(response!!.toEventString())
    }

    override fun onCancel() {
        Logger.w("The mijia bind is cancel.")
        val response = event.toResponse()
            .error(event.ERROR_OAUTH_BIND_CANCEL, "This mijia bind is cancel")
        bridge.nativeToJS(response!!.toEventString())
    }
}
