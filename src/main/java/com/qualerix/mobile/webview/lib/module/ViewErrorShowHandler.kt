/*
 * Shows the error view through the view delegate with the retry URL supplied by the page, then
 * replies to JavaScript with a default success.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

internal class ViewErrorShowHandler(private val view: BridgeModuleView) :
    Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The error view is show.")
        // An absent retryUrl becomes an empty string, so the error view is still shown and the
        // call still succeeds.
        val retryUrl = event.params.optString("retryUrl", "")
        view.delegate.errorView(true, retryUrl)
        bridge.nativeToJS(event.toResponse().successDefault()!!.toEventString())
    }
}
