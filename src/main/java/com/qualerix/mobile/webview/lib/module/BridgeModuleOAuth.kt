/*
 * Exposes OAuth bind, unbind and auth actions to web pages through the bridge under the "OAuth"
 * namespace. Bind and auth requests go to the delegate together with a fresh callback object for
 * that request. Unbind requests skip the delegate and go straight to
 * RKAppServerManager.thirdAuth(). getInjectedJS writes page-side functions that send the same
 * method-name strings that init registers, so the two stay in step only because both read these
 * fields. Every path ends with one response, built from the original event, sent back through
 * bridge.nativeToJS.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.lib.xbase.appserver.RKAppServerManager
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IUnbindAuthCallback
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import com.qualerix.mobile.webview.lib.RKWebViewBridgeModule
import com.qualerix.mobile.webview.lib.delegate.BridgeModuleOAuthDelegate

class BridgeModuleOAuth(private val delegate: BridgeModuleOAuthDelegate) : RKWebViewBridgeModule() {
    override fun getModuleName(): String = "OAuth"

    override fun getModuleVersion(): String = "1.1.0"

    /**
     * These names are both the registry keys and the strings placed into the injected JS;
     * mnMiHomeAuth is "mihomeAuth" with a lowercase h, and it still matches because both sides
     * read this one field.
     */
    private val mnWXBind = "wxBind"
    private val mnWXUnbind = "wxUnbind"
    private val mnQQBind = "qqBind"
    private val mnQQUnbind = "qqUnbind"
    private val mnXMLYBind = "xmlyBind"
    private val mnXMLYUnbind = "xmlyUnbind"
    private val mnMiHomeBind = "miHomeBind"
    private val mnMiHomeAuth = "mihomeAuth"

    /**
     * Each handler wraps the bridge and event in a new callback, so the later, asynchronous result
     * goes back to the request that asked for it.
     */
    private val wxBind: (RKWebBridge, RKWebBridgeEvent) -> Unit = { bridge, event ->
        delegate.bindWX(WxBindCallback(bridge, event))
    }
    private val wxUnbind: (RKWebBridge, RKWebBridgeEvent) -> Unit = { bridge, event ->
        unbindThirdAuth("WX", bridge, event)
    }
    private val qqBind: (RKWebBridge, RKWebBridgeEvent) -> Unit = { bridge, event ->
        delegate.bindQQ(QqBindCallback(bridge, event))
    }
    private val qqUnbind: (RKWebBridge, RKWebBridgeEvent) -> Unit = { bridge, event ->
        unbindThirdAuth("QQ", bridge, event)
    }
    private val xmlyBind: (RKWebBridge, RKWebBridgeEvent) -> Unit = { bridge, event ->
        delegate.bindXMLY(XmlyBindCallback(bridge, event))
    }
    private val xmlyUnbind: (RKWebBridge, RKWebBridgeEvent) -> Unit = { bridge, event ->
        unbindThirdAuth("XMLY", bridge, event)
    }
    /**
     * Only the two MiHome handlers pass the event itself to the delegate, because their JS
     * functions forward caller-supplied params while the other six send an empty object.
     */
    private val miHomeBind: (RKWebBridge, RKWebBridgeEvent) -> Unit = { bridge, event ->
        delegate.bindMiHome(event, MiHomeBindCallback(bridge, event))
    }
    private val miHomeAuth: (RKWebBridge, RKWebBridgeEvent) -> Unit = { bridge, event ->
        delegate.authMiHome(event, MiHomeAuthCallback(bridge, event))
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so the handler fields
     * above must stay declared before this block or registerMethod would receive null.
     */
    init {
        registerMethod(mnWXBind, wxBind)
        registerMethod(mnWXUnbind, wxUnbind)
        registerMethod(mnQQBind, qqBind)
        registerMethod(mnQQUnbind, qqUnbind)
        registerMethod(mnXMLYBind, xmlyBind)
        registerMethod(mnXMLYUnbind, xmlyUnbind)
        registerMethod(mnMiHomeBind, miHomeBind)
        registerMethod(mnMiHomeAuth, miHomeAuth)
    }

    /**
     * The placeholders in this Kotlin template, including the module name, the version and each
     * method-name field, are filled in when the method runs. Each JS function then forwards the
     * module name, the method name, params and callback to bridgeReq.
     */
    override fun getInjectedJS(): String {
        return """
        ${RKWebBridge.bridge_JSNameSpace}.$moduleName = new function() {
            var self = this;
            self.moduleName = "$moduleName";
            self.version = "$moduleVersion";

            self.WX = {
                bind: function(callback) {
                    bridgeReq(self.moduleName, "${mnWXBind}", {}, callback);
                },
                unbind: function(callback) {
                    bridgeReq(self.moduleName, "$mnWXUnbind", {}, callback);
                }
            };

            self.QQ = {
                bind: function(callback) {
                    bridgeReq(self.moduleName, "$mnQQBind", {}, callback);
                },
                unbind: function(callback) {
                    bridgeReq(self.moduleName, "$mnQQUnbind", {}, callback);
                }
            };

            self.XMLY = {
                bind: function(callback) {
                    bridgeReq(self.moduleName, "$mnXMLYBind", {}, callback);
                },
                unbind: function(callback) {
                    bridgeReq(self.moduleName, "$mnXMLYUnbind", {}, callback);
                }
            };

            self.MiHome = {
                bind: function(params, callback) {
                    bridgeReq(self.moduleName, "$mnMiHomeBind", params, callback);
                },
                auth: function(params, callback) {
                    bridgeReq(self.moduleName, "$mnMiHomeAuth", params, callback);
                }
            };
        };
        """
    }

    //Unbind
    internal fun unbindThirdAuth(type: String, bridge: RKWebBridge, event: RKWebBridgeEvent) {
        // type is "WX", "QQ" or "XMLY" from the unbind handlers and is passed unchanged to the
        // server and into the log and error text; this path reports only success or failure.
        RKAppServerManager.thirdAuth().unbindThirdAuth(type, object : IUnbindAuthCallback {
            override fun onSucceed() {
                Logger.d("This unbind $type is succeed.")
                val response = event.toResponse().successDefault()
                bridge.nativeToJS(response!!.toEventString())
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                Logger.d("This unbind $type is failed.")
                // Null server values print as "null", so a failed QQ unbind with no code gives
                // "This QQ unbind is failed; errorCode: null; errorMsg: …".
                val response = event.toResponse()
                    .error(event.ERROR_OAUTH_UNBIND_FAILED,
                        "This $type unbind is failed; errorCode: $errorCode; errorMsg: $errorMsg")
                bridge.nativeToJS(response!!.toEventString())
            }
        })
    }
}
