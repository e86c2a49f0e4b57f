/*
 * Unbinds the QQ account by handing the tag "QQ" with the bridge and event to the OAuth module,
 * which also sends the reply to the page.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Description:RKWebView中调用解绑QQ帐号
 * */
internal class QqUnbindAction(private val auth: BridgeModuleOAuth) : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The unbind qq is called.")
        auth.unbindThirdAuth("QQ", bridge, event)
    }

}
