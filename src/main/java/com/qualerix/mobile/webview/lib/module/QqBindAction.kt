/*
 * Forwards the web page's QQ account bind request to the delegate of the injected
 * BridgeModuleOAuth.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Description:RKWebView中调用绑定QQ帐号
 * */
internal class QqBindAction(private val auth: BridgeModuleOAuth) :
        Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The qq auth is called.")
        // The page is answered later by QqBindCallback, which keeps bridge and event.
        auth.delegate.qq(QqBindCallback(bridge, event))
    }
}
