/*
 * Replaces the system clipboard with a plain-text clip taken from the event's "text" param and
 * always answers the page with a default success.
 */
package com.qualerix.mobile.webview.lib.module

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.qualerix.mobile.lib.BaseLibrary
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Description:RKWebView中给剪切板设置文本内容
 * */
internal object PasteboardSetAction :
        Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {

        Logger.d("The Pasteboard.Set is called.")
        // optString returns "" when "text" is missing, so a call without it puts an empty string
        // on the clipboard rather than being rejected.
        val text = event.params.optString("text")
        val clipboardManager = BaseLibrary.getInstance().context.getSystemService(Context
                .CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(null, text)
        clipboardManager.setPrimaryClip(clip)
        val response = event.toResponse().successDefault()
        bridge.nativeToJS(response!!.toEventString())

    }

}
