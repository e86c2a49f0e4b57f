/*
 * Hides the error view by calling the view delegate with visibility false and an empty retry URL,
 * then confirms to JavaScript with a default success reply for the event.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

internal class ViewErrorHideHandler(private val view: BridgeModuleView) :
    Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The error view is hide.")
        view.delegate.errorView(false, "")
        bridge.nativeToJS(event.toResponse().successDefault()!!.toEventString())
    }
}
