/*
 * Turns on native-to-script callbacks through the module delegate when the page asks, then
 * confirms at once with a success payload of status 0.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Function: Open native callback js function
 */
internal class BroadLinkOpenJsCallbackHandler(val broadLink: BridgeModuleBroadLink) : Function2<RKWebBridge,RKWebBridgeEvent,Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The broadLink openJSCallBack is called.")
        // The acknowledgement follows as soon as this call returns, so it confirms the request,
        // not any later callback.
        broadLink.delegate.openJSCallback()
        val jsonObject = JSONHelper
                .buildJSON()
                .put("status", 0)
                .build()
        val success = event.toResponse().success(jsonObject)!!
        bridge.nativeToJS(success.toEventString())
    }
}
