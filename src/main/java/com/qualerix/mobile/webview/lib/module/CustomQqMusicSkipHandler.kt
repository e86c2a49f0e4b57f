/*
 * Validates a skip request from the page script and forwards its key and count to the custom
 * module's delegate. It replies with the default success or an invalid-parameter error.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Function: qq music skip
 */
internal class CustomQqMusicSkipHandler(val custom: BridgeModuleCustom) : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The qq music skip is called.")
        val key = event.params.optString("key")
        val count = event.params.optInt("count")
        // optString and optInt give an empty string and 0 for absent fields. So a request like
        // {"key":"a"} with no count is rejected, as is any count of 0 or below.
        if (key.isEmpty() || count <= 0) {
            val errorInvalidateParam = event.toResponse().errorInvalidateParam()!!
            bridge.nativeToJS(errorInvalidateParam.toEventString())
        } else {
            custom.delegate.qqMusicSkip(key, count)
            val successDefault = event.toResponse().successDefault()!!
            bridge.nativeToJS(successDefault.toEventString())
        }
    }

}
