/*
 * Applies a title bar setup sent by the page script. The params are parsed into a BroadLinkNavBar
 * and handed to the module's processNavData, and whatever that returns becomes the success
 * payload.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import com.qualerix.mobile.webview.lib.bean.BroadLinkNavBar

/**
 * Function: Set title bar
 */
internal class BroadLinkSetNavBarHandler(val broadLink: BridgeModuleBroadLink) : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The broadLink setNavBar is called.")
        val broadLinkNavBar: BroadLinkNavBar? = JSONHelper.fromJson(event.params.toString(), BroadLinkNavBar::class.java)
        // Params that cannot be parsed still get a success response carrying paramsError, so both
        // branches reply with success and only the payload differs.
        if (broadLinkNavBar == null) {
            Logger.d("The broadLink processNavData navBar is empty.")
            val success = event.toResponse().success(broadLink.paramsError)!!
            bridge.nativeToJS(success.toEventString())
        } else {
            val success = event.toResponse().success(broadLink.processNavData(broadLinkNavBar))!!
            bridge.nativeToJS(success.toEventString())
        }
    }
}
