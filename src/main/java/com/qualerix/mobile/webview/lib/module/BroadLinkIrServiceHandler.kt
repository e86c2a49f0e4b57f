/*
 * Handles the IR service call from the page script. The event params are parsed into a
 * BLParamInfo, and its action and params go to the BL helper, whose callback replies to the script
 * later.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import com.qualerix.mobile.webview.lib.bean.BLParamInfo

/**
 * Function: Call the ir service
 */
internal class BroadLinkIrServiceHandler(val broadLink: BridgeModuleBroadLink) : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The broadLink iRService is called.")
        val blParamInfo: BLParamInfo? = JSONHelper.fromJson(event.params.toString(), BLParamInfo::class.java)
        // A null parse result ends the call at once with a success response whose payload is the
        // module's paramsError, not with a bridge error code.
        if (blParamInfo == null) {
            Logger.d("The  broadLink iRService params is empty.")
            val success = event.toResponse().success(broadLink.paramsError)!!
            bridge.nativeToJS(success.toEventString())
        } else {
            broadLink.bLHelper.iRService(blParamInfo.action, blParamInfo.params, BridgeModuleBroadLinkIRServiceCallback(bridge, event))
        }
    }
}
