/*
 * Closes the web container through the app module's delegate, then answers the page with a default
 * success, so close() always runs before the reply is sent.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Description:关闭RKWebView
 * */
internal class NavigatorCloseAction(private val app: BridgeModuleApp) :
        Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The navigator close is called.")
        this.app.delegate.close()
        val response = event.toResponse().successDefault()
        bridge.nativeToJS(response!!.toEventString())
    }

}
