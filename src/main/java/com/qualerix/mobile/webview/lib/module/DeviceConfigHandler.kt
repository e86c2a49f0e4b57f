/*
 * Handles the device-configuration bridge call by parsing the event's params into a BLParamInfo
 * and passing its action and params to link.bLHelper.deviceConfig. The DeviceConfigCallback passed
 * with them carries the later reply to the JS side.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import com.qualerix.mobile.webview.lib.bean.BLParamInfo

/**
 * 设置调用
 */
internal class DeviceConfigHandler(
    private val link: BridgeModuleBroadLink
) : (RKWebBridge, RKWebBridgeEvent) -> Unit {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The broadLink deviceConfig is called.")
        val info = JSONHelper.fromJson(event.params.toString(), BLParamInfo::class.java)
        // A null parse result means there are no usable params, so the handler replies at once
        // with link.paramsError and skips bLHelper.
        if (info == null) {
            Logger.d("The  broadLink deviceConfig params is empty.")
            val response = event.toResponse().success(link.paramsError)
            bridge.nativeToJS(response!!.toEventString())
        } else {
            link.bLHelper.deviceConfig(info.action, info.params, DeviceConfigCallback(bridge, event))
        }
    }
}
