/*
 * Passes the result of a QQ bind started through the delegate back to the web page. Each of the
 * four outcomes sends one response built from the captured event. Success sends successDefault,
 * and the other three outcomes send failure, uninstall or cancel error codes. One instance is
 * created for each qqBind call.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IThirdAuthCallback
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * File Description: qq 绑定回调
 *
 */
class QqBindCallback(private val bridge: RKWebBridge,
                     private val event: RKWebBridgeEvent) : IThirdAuthCallback {

    override fun onSucceed() {
        Logger.d("the qq auth is succeed.")
        val response = event.toResponse().successDefault()
        bridge.nativeToJS(response!!.toEventString())
    }

    /**
     * The server's errorCode and errorMsg are put into the message as given, and null values
     * become "null".
     */
    override fun onFailed(errorCode: String?, errorMsg: String?) {
        Logger.e("The qq Auth is failed.")
        val response = event.toResponse()
            .error(event.ERROR_OAUTH_BIND_FAILED,
                "This qq auth is failed; errorCode: $errorCode; errorMsg: $errorMsg")
        bridge.nativeToJS(response!!.toEventString())
    }

    override fun onUninstall() {
        Logger.e("The qq Auth is failed.")
        val response = event.toResponse()
            .error(event.ERROR_OAUTH_UNINSTALL, "This qq auth is uninstall.")
        bridge.nativeToJS(response!!.toEventString())
    }

    /**
     * Cancel is sent as an error with ERROR_OAUTH_BIND_CANCEL, so page code must look for it in
     * its error handling.
     */
    override fun onCancel() {
        Logger.w("The qq Auth is cancel.")
        val response = event.toResponse()
            .error(event.ERROR_OAUTH_BIND_CANCEL, "This qq auth is cancel")
        bridge.nativeToJS(response!!.toEventString())
    }
}
