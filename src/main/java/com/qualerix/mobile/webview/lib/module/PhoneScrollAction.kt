/*
 * Passes the page's scroll request to the phone module's delegate as two floats and answers with a
 * default success, or with an invalid-parameter error.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Description:RKWebView滑动
 * */
internal class PhoneScrollAction(private val phone: BridgeModulePhone) :
        Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        // isNull is true both for a missing key and for an explicit JSON null. For example,
        // {"x":0} is rejected, while {"x":0,"y":120.5} leads to scroll(0f, 120.5f).
        if (event.params.isNull("x") || event.params.isNull("y")) {
            val response = event.toResponse().errorInvalidateParam()
            bridge.nativeToJS(response!!.toEventString())
        } else {
            val x = event.params.optDouble("x")
            val y = event.params.optDouble("y")
            Logger.d("scroll Y: $y")
            phone.delegate.scroll(x.toFloat(), y.toFloat())
            val response = event.toResponse().successDefault()
            bridge.nativeToJS(response!!.toEventString())
        }
    }

}
