/*
 * Unbinds the WeChat account by passing the tag "WX" with the bridge and event to the OAuth
 * module, which sends the page's reply itself.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Description:RKWebView中解绑微信帐号
 * */
internal class WxUnbindAction(private val auth: BridgeModuleOAuth) :
        Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The unbind wx is called.")
        this.auth.unbindThirdAuth("WX", bridge, event)
    }

}
