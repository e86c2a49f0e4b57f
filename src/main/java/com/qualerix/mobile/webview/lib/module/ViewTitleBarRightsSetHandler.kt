/*
 * Parses the page's buttons array into title bar buttons, drops any entry that parses to null, and
 * hands the rest to the view delegate as the right-side buttons. Unlike the single-button handler,
 * it applies no dot state.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import com.qualerix.mobile.webview.lib.bean.TitleBarButton

internal class ViewTitleBarRightsSetHandler(
    private val view: BridgeModuleView
) : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {

    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The navigationBar right is called.")
        val jsonArray = event.params.optJSONArray("buttons")
        val buttons = ArrayList<TitleBarButton>()
        for (index in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(index)
            val button =
                JSONHelper.fromJson(jsonObject.toString(), TitleBarButton::class.java)
            if (button != null) {
                buttons.add(button)
            }
        }
        // If the array is empty or every entry fails to parse, the page gets an invalid-parameter
        // error and the title bar keeps its buttons. For example, three entries with one null
        // result set two buttons.
        if (buttons.isEmpty()) {
            bridge.nativeToJS(event.toResponse().errorInvalidateParam("The button is empty.")!!.toEventString())
        } else {
            view.delegate.setTitleBarRights(buttons.toTypedArray())
            bridge.nativeToJS(event.toResponse().successDefault()!!.toEventString())
        }
    }
}
