/*
 * Builds a signed request body for the music domain from the page's intent and returns it to the
 * page as the success payload.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.lib.xbase.cloudservices.CloudRequestHelper
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import org.json.JSONObject

internal object MusicCloudRequestAction : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {

    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The v2 build body is called.")

        // An empty or missing intent is rejected before any body is built.
        val intent = event.params.optString("intent", "")
        if (intent.isEmpty()) {
            bridge.nativeToJS(
                event.toResponse().errorInvalidateParam("The intent is empty.")!!.toEventString()
            )
            return
        }
        val params = event.params.optJSONObject("params")
        val data = CloudRequestHelper.Builder()
            .setIntent(intent)
            .setDomain("com.qualerix.cas.music")
            .addCommonParams()
            .build()
            .sign()
            .toJsonStr()
        // The builder's string is parsed again so that businessParams can be added after sign()
        // has run; those params are therefore not part of what was signed, and the key is left out
        // when params is absent.
        val json = JSONObject(data)
        if (params != null) json.putOpt("businessParams", params)
        bridge.nativeToJS(event.toResponse().success(json)!!.toEventString())
    }

}
