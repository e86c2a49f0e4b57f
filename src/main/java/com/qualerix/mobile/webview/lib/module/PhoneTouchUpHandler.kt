/*
 * Passes a touch-up call from the page to the phone delegate and afterwards sends JavaScript a
 * default success reply for the event; no parameters are read.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

internal class PhoneTouchUpHandler(val phone: BridgeModulePhone) : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The touch.Move is called.")
        phone.delegate.touchUp()
        bridge.nativeToJS(event.toResponse().successDefault()!!.toEventString())
    }
}
