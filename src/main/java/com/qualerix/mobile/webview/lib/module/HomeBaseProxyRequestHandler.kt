/*
 * Proxies a request from the page script to the homebase server. It checks that namespace and
 * params are present and that a user is logged in, then POSTs both to the /app-proxy path with the
 * user's session token. A callback relays the server's answer to the script. Bad params or a
 * missing session are answered at once with an error, and no request is made.
 */
package com.qualerix.mobile.webview.lib.module

import android.text.TextUtils
import com.qualerix.mobile.lib.base.http.HttpRequest
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter
import com.qualerix.mobile.lib.xbase.env.RKEnvManager
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

internal object HomeBaseProxyRequestHandler : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {

    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("BridgeModuleHomeBase proxyRequest is called.")
        val namespace = event.params.optString("namespace", "")
        val params = event.params.optJSONObject("params")
        // This check fails for an empty namespace, or when params is missing or is not a JSON
        // object.
        if (TextUtils.isEmpty(namespace) || params == null) {
            val errorParams = event.toResponse().error(event.ERROR_INVALID_PARAMS, "Invalid params: 'params' not found")!!
            bridge.nativeToJS(errorParams.toEventString())
        } else {
            val instance = RKAccountCenter.getInstance()
            if (!instance.isUserValid) {
                // This error code is a literal string, while the params error above uses the
                // event's ERROR_INVALID_PARAMS constant.
                val errorSession = event.toResponse().error("ERROR_INVALID_SESSION", "App is not logined by user")!!
                bridge.nativeToJS(errorSession.toEventString())
            } else {
                HttpRequest.post()
                        .url(RKEnvManager.app().homebaseUrl + "/app-proxy")
                        .header("Content-Type", "application/json")
                        .header("Authorization", "USER_SESSION " + RKAccountCenter.getInstance().userToken)
                        .body("namespace", namespace)
                        .body("params", params.toString())
                        .callbackOnUiThread()
                        .build()
                        .enqueue(String::class.java, BridgeModuleHomeBaseProxyRequestCallback(bridge, event))
            }
        }
    }
}
