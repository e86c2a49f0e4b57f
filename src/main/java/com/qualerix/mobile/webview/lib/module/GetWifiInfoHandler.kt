/*
 * Reports the currently connected Wi-Fi network to the JS side. The handler reads WifiEngine's
 * connectWifiInfo, copies its ssid, bssid and pwd into a WifiInfo, and sends that as the success
 * payload. Being an object, one instance serves every bridge.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.lib.xbase.wifi.WifiEngine
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import com.qualerix.mobile.webview.lib.bean.WifiInfo

/**
 * 获取WiFi信息
 */
internal object GetWifiInfoHandler : (RKWebBridge, RKWebBridgeEvent) -> Unit {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The get wifi info is called.")
        val connectWifiInfo = WifiEngine.getInstance().connectWifiInfo
        // When there is no connection info, the handler sends an errorSystem reply instead of
        // data.
        if (connectWifiInfo == null) {
            val response = event.toResponse().errorSystem("Not connect to the Internet")
            bridge.nativeToJS(response!!.toEventString())
        } else {
            val info = WifiInfo()
            // Null fields become empty strings, so every setter receives a non-null value.
            info.setSSID(connectWifiInfo.ssid ?: "")
            info.setBSSID(connectWifiInfo.bssid ?: "")
            info.setPASSWORD(connectWifiInfo.pwd ?: "")
            val json = JSONHelper.toJsonObject(info)
            val response = event.toResponse().success(json)
            bridge.nativeToJS(response!!.toEventString())
        }
    }
}
