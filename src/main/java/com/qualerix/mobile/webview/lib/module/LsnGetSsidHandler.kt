/*
 * Gets the SSID of the current Wi-Fi network by passing the lsnobj object from the event params to
 * LSNStub.getSSID with a null first argument. Its callback answers the page script.
 */
package com.qualerix.mobile.webview.lib.module

import com.ilifesmart.ha.webapp.scorpio.LSNStub
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Function: Get currently connected wifi ssid
 */
internal object LsnGetSsidHandler : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {

    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("getSSID")
        LSNStub.getSSID(null, event.params.optJSONObject("lsnobj"), LsnSsidCallback(bridge, event))
    }
}
