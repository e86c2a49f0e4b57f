/*
 * Forwards the page's request for the current location to the module's BL helper, so no reply is
 * sent here; the callback built from this bridge and event answers the script later.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Function: To get current location
 */
internal class BroadLinkGetLocationHandler(val broadLink: BridgeModuleBroadLink) : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The broadLink getLocation is called.")
        broadLink.bLHelper.getLocation(BridgeModuleBroadLinkGetLocationCallback(bridge, event))
    }
}
