/*
 * Handles the device-control bridge call: event params are parsed into a BLParamInfo, and its
 * action, endpoint info, sub-endpoint info and params go to link.bLHelper.deviceControl.
 * DeviceControlCallback then answers the JS side.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import com.qualerix.mobile.webview.lib.bean.BLParamInfo

/**
 * 控制调用
 */
internal class DeviceControlHandler(
    private val link: BridgeModuleBroadLink
) : (RKWebBridge, RKWebBridgeEvent) -> Unit {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The broadLink sdk deviceControl is called.")
        val info = JSONHelper.fromJson(event.params.toString(), BLParamInfo::class.java)
        // On a null parse the reply is sent at once with link.paramsError, and no control request
        // is made.
        if (info == null) {
            Logger.d("The  broadLink sdk deviceControl params is empty.")
            val response = event.toResponse().success(link.paramsError)
            bridge.nativeToJS(response!!.toEventString())
        } else {
            // Besides action and params, this call also takes the endpoint and sub-endpoint data
            // read from the parsed info.
            link.bLHelper.deviceControl(
                info.action, info.getEndPointInfo(),
                info.getSubEndPointInfo(), info.params, DeviceControlCallback(bridge, event)
            )
        }
    }
}
