/*
 * Makes the title bar visible by passing true to the view delegate's visibility call, then sends
 * JavaScript a default success response for the event; the hide handler passes false instead.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

internal class ViewTitleBarShowHandler(private val view: BridgeModuleView) :
    Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The navigationBarHide be called.")
        view.delegate.titleBarVisibility(true)
        bridge.nativeToJS(event.toResponse().successDefault()!!.toEventString())
    }
}
