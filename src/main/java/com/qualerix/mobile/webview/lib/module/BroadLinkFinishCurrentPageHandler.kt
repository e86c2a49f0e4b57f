/*
 * Bridge handler that, when the page script asks to finish the current page, closes the page
 * through the module delegate, clears cookies, and answers the script with a success payload
 * holding status 0.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Function: Finish the current page
 */
internal class BroadLinkFinishCurrentPageHandler(val broadLink: BridgeModuleBroadLink) : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The broadLink finishCurrentPage is called.")
        // Closing happens before cookies are cleared, and the reply is still sent after both.
        broadLink.delegate.close()
        broadLink.delegate.clearCookies()
        val jsonObject = JSONHelper
                .buildJSON()
                .put("status", 0)
                .build()
        val success = event.toResponse().success(jsonObject)!!
        bridge.nativeToJS(success.toEventString())
    }
}
