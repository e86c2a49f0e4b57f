/*
 * Reads the system clipboard through the library-wide context and returns its text to the page as
 * a JSON object with a single "text" field. When the clipboard is empty or holds no text, the page
 * still gets a success, with "text" set to "".
 */
package com.qualerix.mobile.webview.lib.module

import android.content.ClipboardManager
import android.content.Context

import com.qualerix.mobile.lib.BaseLibrary
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

import org.json.JSONObject

/**
 * Description:RKWebView中获取剪切板中的文本
 * */
internal object PasteboardGetAction :
        Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The Pasteboard.Get is called.")
        val clipboardManager = BaseLibrary.getInstance().context.getSystemService(Context
                .CLIPBOARD_SERVICE) as ClipboardManager
        var text = ""
        // Only the first item of the primary clip is read. A non-text item, such as a URI-only
        // clip, has a null text and falls back to "".
        if (clipboardManager.hasPrimaryClip()) {
            val clip = clipboardManager.primaryClip!!.getItemAt(0)
            text = clip.text?.toString() ?: ""
        }
        val pasteboardInfo = JSONObject()
        pasteboardInfo.put("text", text)
        val response = event.toResponse().success(pasteboardInfo)
        bridge.nativeToJS(response!!.toEventString())
    }

}
