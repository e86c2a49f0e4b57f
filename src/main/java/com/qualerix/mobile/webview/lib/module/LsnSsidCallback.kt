/*
 * Forwards the JSON object the SDK finishes with, unchanged, as the success response to the page
 * event that asked.
 */
package com.qualerix.mobile.webview.lib.module

import com.ilifesmart.ha.webapp.scorpio.LSNCallback
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import org.json.JSONObject

/**
 * Answers the LifeSmart SSID request with what the LifeSmart SDK returned.
 */
internal class LsnSsidCallback(
    private val bridge: RKWebBridge,
    private val event: RKWebBridgeEvent
) : LSNCallback {
    override fun onFinish(json: JSONObject) {
        // The !! throws if success() returns null instead of dropping the answer.
        bridge.nativeToJS(event.toResponse().success(json)!!.toEventString())
    }
}
