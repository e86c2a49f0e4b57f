/*
 * Handles product information management requests from the page script. The params are parsed into
 * a BLParamInfo, and its action and params go to the BL helper, whose callback sends the result to
 * the script.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import com.qualerix.mobile.webview.lib.bean.BLParamInfo

/**
 * Function: Product information management
 */
internal class BroadLinkProductManagementHandler(val broadLink: BridgeModuleBroadLink) : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The broadLink productManagement is called.")
        val blParamInfo: BLParamInfo? = JSONHelper.fromJson(event.params.toString(), BLParamInfo::class.java)
        // When parsing yields null, the script still gets a success response, and its payload is
        // the module's paramsError, so the script must inspect the payload.
        if (blParamInfo == null) {
            Logger.d("The  broadLink productManagement params is empty.")
            val success = event.toResponse().success(broadLink.paramsError)!!
            bridge.nativeToJS(success.toEventString())
        } else {
            broadLink.bLHelper.productManagement(blParamInfo.action, blParamInfo.params, BridgeModuleBroadLinkProductManagementCallback(bridge, event))
        }
    }
}
