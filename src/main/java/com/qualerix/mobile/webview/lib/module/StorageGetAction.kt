/*
 * Looks up a stored value by key through the phone delegate. The reply is sent asynchronously by
 * storageGetCallback.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Description:RKWebView中获取Storage
 * */
internal class StorageGetAction(private val phone: BridgeModulePhone) :
        Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        val key = event.params.optString("key")
        // optString yields "" for a missing key, so absent and empty keys both get an
        // invalid-parameter error.
        if (key.isEmpty()) {
            val response = event.toResponse().errorInvalidateParam()
            bridge.nativeToJS(response!!.toEventString())
        } else {
            phone.delegate.storageGet(key, storageGetCallback(bridge, event))
        }
    }

}
