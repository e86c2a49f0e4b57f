/*
 * Asks the view delegate to hide the loading indicator when the page requests it, and returns a
 * default success response to JavaScript; no event parameters are used.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

internal class ViewLoadingHideHandler(private val view: BridgeModuleView) :
    Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The loading hide is called.")
        view.delegate.hideLoading()
        bridge.nativeToJS(event.toResponse().successDefault()!!.toEventString())
    }
}
