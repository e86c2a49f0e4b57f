/*
 * Handles the navigator open call: title and url from the params go to app.delegate.open, then the
 * default success reply is sent.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * 打开页面
 */
internal class OpenPageHandler(
    private val app: BridgeModuleApp
) : (RKWebBridge, RKWebBridgeEvent) -> Unit {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The navigator open is called.")
        val title = event.params.optString("title", "")
        val url = event.params.optString("url", "")
        // The url is mandatory, so when it is empty the handler replies with errorInvalidateParam
        // and nothing is opened. An empty title is accepted.
        if (url.isEmpty()) {
            val response = event.toResponse().errorInvalidateParam("The url is empty.")
            bridge.nativeToJS(response!!.toEventString())
        } else {
            app.delegate.open(title, url)
            val response = event.toResponse().successDefault()
            bridge.nativeToJS(response!!.toEventString())
        }
    }
}
