/*
 * Handles the family-management bridge call: the event's params are parsed into a BLParamInfo, and
 * its action and params go to link.bLHelper.familyManagement. A FamilyManagementCallback built
 * from the same bridge and event answers the JS side later. When parsing yields null, the handler
 * replies at once with link.paramsError as the payload.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import com.qualerix.mobile.webview.lib.bean.BLParamInfo

/**
 * 家庭管理
 */
internal class FamilyManagementHandler(
    private val link: BridgeModuleBroadLink
) : (RKWebBridge, RKWebBridgeEvent) -> Unit {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The broadLink familyManagement is called.")
        val info = JSONHelper.fromJson(event.params.toString(), BLParamInfo::class.java)
        if (info == null) {
            Logger.d("The  broadLink familyManagement params is empty.")
            val response = event.toResponse().success(link.paramsError)
            // No request reaches bLHelper in this branch, so this reply is the only answer sent
            // here.
            bridge.nativeToJS(response!!.toEventString())
        } else {
            link.bLHelper.familyManagement(info.action, info.params, FamilyManagementCallback(bridge, event))
        }
    }
}
