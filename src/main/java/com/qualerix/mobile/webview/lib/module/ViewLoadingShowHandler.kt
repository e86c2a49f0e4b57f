/*
 * Asks the view delegate to show the bridge loading indicator on the page's request, then sends
 * JavaScript a default success response for the same event without reading parameters.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

internal class ViewLoadingShowHandler(private val view: BridgeModuleView) :
    Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The loading show is called.")
        view.delegate.showBridgeLoading()
        bridge.nativeToJS(event.toResponse().successDefault()!!.toEventString())
    }
}
