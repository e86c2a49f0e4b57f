/*
 * Handles the toast call by passing the message param to view.delegate.showToast and replying with
 * the default success response.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * 提示
 */
internal class ShowToastHandler(
    private val view: BridgeModuleView
) : (RKWebBridge, RKWebBridgeEvent) -> Unit {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The toast is called.")
        // Unlike the navigator handlers, this optString call gives no fallback; the empty check
        // below still runs before the delegate is reached.
        val message = event.params.optString("message")
        // An empty message gets an errorInvalidateParam reply, and no toast is shown.
        if (message.isEmpty()) {
            val response = event.toResponse().errorInvalidateParam("The message is empty.")
            bridge.nativeToJS(response!!.toEventString())
        } else {
            view.delegate.showToast(message)
            val response = event.toResponse().successDefault()
            bridge.nativeToJS(response!!.toEventString())
        }
    }
}
