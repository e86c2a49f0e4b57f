/*
 * Reads the connected Wi-Fi network from the WifiEngine singleton and returns its name to the page
 * script as an SSID field, or a system error when there is no connection info. The object keeps no
 * state, so one instance serves every call.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.lib.xbase.wifi.WifiEngine
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

internal object BroadLinkGetSsidHandler : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {

    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The broadLink getSSID is called.")
        val connectWifiInfo = WifiEngine.getInstance().connectWifiInfo
        // A null value is treated as having no network, so the script gets an error rather than an
        // empty SSID.
        if (connectWifiInfo == null) {
            val errorSystem = event.toResponse().errorSystem("Not connect to the Internet")!!
            bridge.nativeToJS(errorSystem.toEventString())
        } else {
            val jsonObject = JSONHelper
                    .buildJSON()
                    .put("SSID", connectWifiInfo.ssid)
                    .build()
            val success = event.toResponse().success(jsonObject)!!
            bridge.nativeToJS(success.toEventString())
        }
    }
}
