/*
 * Removes a stored value by key through the phone delegate and answers the page synchronously.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Description:RKWebView中移除存储的内容
 * */
internal class StorageRemoveAction(private val phone: BridgeModulePhone) :
        Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        val key = event.params.optString("key")
        // A missing key reads as "" and is rejected before the delegate is called.
        if (key.isEmpty()) {
            val response = event.toResponse().errorInvalidateParam()
            bridge.nativeToJS(response!!.toEventString())
        } else {
            this.phone.delegate.storageRemove(key)
            // Success is reported unconditionally after storageRemove returns; nothing tells the
            // page whether the key existed.
            val response = event.toResponse().successDefault()
            bridge.nativeToJS(response!!.toEventString())
        }
    }

}
