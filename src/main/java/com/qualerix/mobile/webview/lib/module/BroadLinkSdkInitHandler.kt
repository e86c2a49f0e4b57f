/*
 * Starts BL SDK initialisation with the license string taken from the event params and leaves the
 * reply to the init callback bound to this bridge and event.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Function: To initial BL SDK
 */
internal class BroadLinkSdkInitHandler(val broadLink: BridgeModuleBroadLink) : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The broadLink sdkInit is called.")
        broadLink.bLHelper.startInitBLSDK(event.params.optString("license"), BridgeModuleBroadLinkSdkInitCallback(bridge, event))
    }
}
