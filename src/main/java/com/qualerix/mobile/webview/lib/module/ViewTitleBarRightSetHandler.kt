/*
 * Replaces the title bar's right-side buttons with a single button parsed from the page's button
 * object, then applies that button's dot state. If parsing yields null, the page gets an
 * invalid-parameter error and the title bar is left untouched. Otherwise the delegate first
 * receives a one-element array and then the button's dot state, and JavaScript gets a default
 * success.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import com.qualerix.mobile.webview.lib.bean.TitleBarButton

internal class ViewTitleBarRightSetHandler(
    private val view: BridgeModuleView
) : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {

    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The navigationBar right is called.")
        val jsonObject = event.params.optJSONObject("button")
        val button =
            JSONHelper.fromJson(jsonObject.toString(), TitleBarButton::class.java)
        if (button == null) {
            bridge.nativeToJS(event.toResponse().errorInvalidateParam("The button is empty.")!!.toEventString())
        } else {
            val buttons = ArrayList<TitleBarButton>()
            buttons.add(button)
            view.delegate.setTitleBarRights(buttons.toTypedArray())
            view.delegate.setTitleBarRightDotState(button.dotState)
            bridge.nativeToJS(event.toResponse().successDefault()!!.toEventString())
        }
    }
}
