/*
 * Handles the open-external call: a non-empty url param is handed to app.delegate.openExternal,
 * followed by the default success reply.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * 打开浏览器
 */
internal class OpenExternalHandler(
    private val app: BridgeModuleApp
) : (RKWebBridge, RKWebBridgeEvent) -> Unit {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The navigator open external is called.")
        val url = event.params.optString("url", "")
        // A missing url defaults to empty and is rejected with errorInvalidateParam, and the
        // delegate is not called.
        if (url.isEmpty()) {
            val response = event.toResponse().errorInvalidateParam("The url is empty.")
            bridge.nativeToJS(response!!.toEventString())
        } else {
            app.delegate.openExternal(url)
            val response = event.toResponse().successDefault()
            bridge.nativeToJS(response!!.toEventString())
        }
    }
}
