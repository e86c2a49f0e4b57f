/*
 * Handles a bridge request to store a key/value pair. It reads both strings from the event
 * parameters and passes them to the phone delegate only when both are non-empty. It then answers
 * JavaScript with either a default success or an invalid-parameter error.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

internal class PhoneStorageSaveHandler(val phone: BridgeModulePhone) :
    Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        val key = event.params.optString("key")
        val value = event.params.optString("value")
        // A missing or empty key or value takes the error branch, so nothing reaches the delegate
        // and the page is told its input was invalid.
        if (key.isNotEmpty() && value.isNotEmpty()) {
            phone.delegate.storageSave(key, value)
            bridge.nativeToJS(event.toResponse().successDefault()!!.toEventString())
        } else {   // 传入数据不合法
            bridge.nativeToJS(event.toResponse().errorInvalidateParam()!!.toEventString())
        }
    }
}
