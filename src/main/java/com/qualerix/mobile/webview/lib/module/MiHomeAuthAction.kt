/*
 * Turns a web page's authorization request into a call on the OAuth module's delegate. The event
 * params are parsed into AppAuthInfo, and its device id and callback URL are passed on with a
 * MiHomeAuthCallback that keeps the bridge and event for the later reply. If parsing yields null,
 * an invalid-parameter error is sent back to the page at once.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import com.qualerix.mobile.webview.lib.bean.AppAuthInfo

internal class MiHomeAuthAction(private val auth: BridgeModuleOAuth) :
    Function2<RKWebBridge, RKWebBridgeEvent, Unit> {

    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The miHomeAuth auth is called.")

        val appAuthInfo = JSONHelper.fromJson(event.params.toString(), AppAuthInfo::class.java)
        if (appAuthInfo == null) {
            Logger.d("The miHomeAuth params is empty.")
            bridge.nativeToJS(
                event.toResponse().errorInvalidateParam("The params is empty.")!!.toEventString()
            )
        } else {
            Logger.d("The mijia auth did = ${appAuthInfo.did},callbackURL = ${appAuthInfo.callbackURL}")
            auth.delegate.miHome(
                appAuthInfo.did,
                "",
                2,
                appAuthInfo.callbackURL,
                MiHomeAuthCallback(bridge, event)
            )
        }
    }

}
