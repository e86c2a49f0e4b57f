/*
 * Relays the outcome of an HTTP request to the page event that started it, either the server's
 * text as a success or a code and message as an error, always through the bridge.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.http.callback.HttpCallback
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Answers the home-base proxy request with the server's text, or its error.
 */
internal class BridgeModuleHomeBaseProxyRequestCallback(
    private val bridge: RKWebBridge,
    private val event: RKWebBridgeEvent
) : HttpCallback<String> {
    override fun onSucceed(result: String?) {
        bridge.nativeToJS(event.toResponse().success(result ?: "")!!.toEventString())
    }

    override fun onFailed(errorCode: String?, errorMsg: String?) {
        // A missing code falls back to the event's ERROR_SYSTEM, so the page always receives a
        // code; a null message becomes an empty string.
        bridge.nativeToJS(event.toResponse().error(errorCode ?: event.ERROR_SYSTEM, errorMsg ?: "")!!.toEventString())
    }
}
