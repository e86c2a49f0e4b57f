/*
 * Asks the BL helper to tear down the BL SDK. No reply is sent here, since the destroy callback
 * built from this bridge and event answers the page script.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Function: To destroy BL SDK
 */
internal class BroadLinkSdkDestroyHandler(val broadLink: BridgeModuleBroadLink) : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The broadLink sdkDestroy is called.")
        broadLink.bLHelper.destroyBLSDK(BridgeModuleBroadLinkSdkDestroyCallback(bridge,event))
    }
}
