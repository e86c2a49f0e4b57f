/*
 * Forwards a touch-down call from the web page to the phone delegate, then replies to JavaScript
 * with a default success response built from the same event; no parameters are read.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

internal class PhoneTouchDownHandler(val phone: BridgeModulePhone) :
    Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The touch.Move is called.")
        phone.delegate.touchDown()
        bridge.nativeToJS(event.toResponse().successDefault()!!.toEventString())
    }
}
