/*
 * Handles a web page's device bind request by parsing the event params into an AppAuthInfo and
 * passing its did, bindKey and callbackURL to the OAuth delegate. If parsing yields null, the page
 * gets an invalid-parameter error instead.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import com.qualerix.mobile.webview.lib.bean.AppAuthInfo

/**
 * Description:RKWebView中调用绑定小米设备
 * */
internal class MiHomeBindAction(private val auth: BridgeModuleOAuth) :
        Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The miHomeBind bind is called.")
        val params = JSONHelper.fromJson(event.params.toString(), AppAuthInfo::class.java)
        if (params == null) {
            Logger.d("The miHomeBind params is empty.")
            val response = event.toResponse().errorInvalidateParam("The params is empty.")
            bridge.nativeToJS(response!!.toEventString())
        } else {
            Logger.d("The mijia bind did = $params.did ,bindKey = $params.bindKey ," +
                    "callbackURL = $params.callbackURL")
            // Nothing is sent back here. MiHomeBindCallback keeps the bridge and event so it can
            // answer the page when the delegate finishes.
            auth.delegate.miHome(params.did, params.bindKey, 6,
                    params.callbackURL, MiHomeBindCallback(bridge, event))
        }
    }

}
