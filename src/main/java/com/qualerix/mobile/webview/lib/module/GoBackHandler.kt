/*
 * Handles the navigator goBack call by passing the module and page params to app.delegate.goBack,
 * then replying with the default success response.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * 上一页(原生界面)
 */
internal class GoBackHandler(
    private val app: BridgeModuleApp
) : (RKWebBridge, RKWebBridgeEvent) -> Unit {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The navigator goBack external is called.")
        // A missing module or page falls back to an empty string, and neither value is checked, so
        // this handler only ever sends the success reply.
        val module = event.params.optString("module", "")
        val page = event.params.optString("page", "")
        app.delegate.goBack(module, page)
        val response = event.toResponse().successDefault()
        bridge.nativeToJS(response!!.toEventString())
    }
}
