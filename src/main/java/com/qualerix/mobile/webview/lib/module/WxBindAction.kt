/*
 * Forwards the web page's WeChat account bind request to the delegate of the injected
 * BridgeModuleOAuth.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Description:RKWebView中调用绑定微信帐号
 * */
internal class WxBindAction(private val auth: BridgeModuleOAuth) :
    Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The wx auth is called.")
        // The page is answered later by WxBindCallback, which keeps bridge and event.
        auth.delegate.wx(WxBindCallback(bridge, event))

    }

}
