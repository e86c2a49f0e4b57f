/*
 * Hides the title bar by passing false to the view delegate's visibility call, then replies to
 * JavaScript with a default success; the show handler is its counterpart and passes true.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

internal class ViewTitleBarHideHandler(private val view: BridgeModuleView) :
    Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The navigationBarHide be called.")
        view.delegate.titleBarVisibility(false)
        bridge.nativeToJS(event.toResponse().successDefault()!!.toEventString())
    }
}
