/*
 * Forwards a touch-move call from the web page to the phone delegate, then answers JavaScript with
 * a default success response tied to the same event; no parameters are read.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

internal class PhoneTouchMoveHandler(val phone: BridgeModulePhone) :
    Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The touch.Move is called.")
        phone.delegate.touchMove()
        bridge.nativeToJS(event.toResponse().successDefault()!!.toEventString())
    }
}
