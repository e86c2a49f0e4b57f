/*
 * Updates the title bar from the page's optional title and style, applying each only when it is
 * non-empty, and always replies with a default success.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

internal class ViewTitleBarSetupHandler(private val view: BridgeModuleView) :
    Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The navigatorBar setup is called.")
        val title = event.params.optString("title", "")
        // An empty or absent title leaves the current title in place instead of blanking it, and
        // style follows the same rule.
        if (title.isNotEmpty()) {
            view.delegate.setTitle(title)
        }
        val style = event.params.optString("style", "")
        if (style.isNotEmpty()) {
            view.delegate.setTitleBarStyle(style)
        }
        bridge.nativeToJS(event.toResponse().successDefault()!!.toEventString())
    }
}
