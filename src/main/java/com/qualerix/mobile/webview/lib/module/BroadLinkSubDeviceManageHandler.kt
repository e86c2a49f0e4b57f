/*
 * Handles sub-device management requests from the page script. The params are parsed into a
 * BLParamInfo and passed to the BL helper, and the helper's callback replies to the script.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import com.qualerix.mobile.webview.lib.bean.BLParamInfo

/**
 * Function: Sub-Device Management
 */
internal class BroadLinkSubDeviceManageHandler(val broadLink: BridgeModuleBroadLink) : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The broadLink sdk subDeviceManage is called.")
        val blParamInfo: BLParamInfo? = JSONHelper.fromJson(event.params.toString(), BLParamInfo::class.java)
        // On a null parse, the reply is at once a success response carrying paramsError, and the
        // helper is not called.
        if (blParamInfo == null) {
            Logger.d("The  broadLink sdk subDeviceManage params is empty.")
            val success = event.toResponse().success(broadLink.paramsError)!!
            bridge.nativeToJS(success.toEventString())
        } else {
            // Unlike the other BL handlers, this one also passes endPointInfo, between action and
            // params.
            broadLink.bLHelper.subDeviceManagement(blParamInfo.action, blParamInfo.endPointInfo, blParamInfo.params, BridgeModuleBroadLinkSubDeviceManageCallback(bridge, event))
        }
    }
}
