/*
 * Forwards the web page's Ximalaya account bind request to the delegate of the injected
 * BridgeModuleOAuth.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Description:RKWebView中调用绑定喜马拉雅帐号
 * */
internal class XmlyBindAction(private val auth: BridgeModuleOAuth) :
        Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The xmly auth is called.")
        // The page is answered later by XmlyBindCallback, which keeps bridge and event.
        auth.delegate.xmly(XmlyBindCallback(bridge, event))
    }

}
