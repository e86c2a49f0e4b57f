/*
 * Takes the result LSNStub reports for savePersistentConfig and returns it to the page that asked,
 * after logging it.
 */
package com.qualerix.mobile.webview.lib.module

import com.ilifesmart.ha.webapp.scorpio.LSNCallback
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import org.json.JSONObject

internal class SavePersistentConfigCallback(
    private val bridge: RKWebBridge,
    private val requestEvent: RKWebBridgeEvent
) : LSNCallback {

    override fun onFinish(json: JSONObject) {
        Logger.d("savePersistentConfig: $json")
        // The reply is built from the stored request event, and every result is sent as success
        // whatever it contains.
        bridge.nativeToJS(requestEvent.toResponse().success(json)!!.toEventString())
    }
}
