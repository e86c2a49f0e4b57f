/*
 * Sets the dot state on the right side of the title bar from the page's boolean state parameter,
 * then replies to JavaScript with a default success.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

internal class ViewTitleBarRightDotStateHandler(
    private val view: BridgeModuleView
) : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {

    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The navigationBar right state be called.")
        // An absent state falls back to false, so false is passed to the delegate and the call
        // still succeeds.
        val state = event.params.optBoolean("state", false)
        view.delegate.setTitleBarRightDotState(state)
        bridge.nativeToJS(event.toResponse().successDefault()!!.toEventString())
    }

}
