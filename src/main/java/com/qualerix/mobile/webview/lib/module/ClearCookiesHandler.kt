/*
 * Handles the clear-cookies bridge call by asking link.delegate to clear cookies, then replying to
 * the JS side with a JSON object whose status is 0.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * 清除Cookies
 */
internal class ClearCookiesHandler(
        private val link: BridgeModuleBroadLink
) : (RKWebBridge, RKWebBridgeEvent) -> Unit {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The broadLink clearCookies is called.")
        link.delegate.clearCookies()
        // The reply is sent only after the delegate call returns, and its status is fixed at 0.
        val response = event.toResponse().success(JSONHelper.buildJSON().put("status", 0).build())
        bridge.nativeToJS(response!!.toEventString())
    }
}
