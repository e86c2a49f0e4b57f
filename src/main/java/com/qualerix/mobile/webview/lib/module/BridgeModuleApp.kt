/*
 * Five navigation methods are registered under fixed names in init, and getInjectedJS builds a
 * script that exposes them as navigator functions. Both sides read the same name fields, so the
 * script and the handler map agree; each script function calls bridgeReq with the module name, the
 * method name, the params and the callback.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebViewBridgeModule
import com.qualerix.mobile.webview.lib.delegate.BridgeModuleAppDelegate

/**
 * App module: navigation from a page (close, open a url in this or a new web view or the browser,
 * go back to a native page).
 */
class BridgeModuleApp(val delegate: BridgeModuleAppDelegate) : RKWebViewBridgeModule() {
    override fun getModuleName(): String = "App"

    override fun getModuleVersion(): String = "1.0.0"

    /**
     * These names must be set before init runs; Kotlin runs property initializers and init blocks
     * in declaration order, so they sit above init.
     */
    private val mnClose = "close"
    private val mnOpen = "open"
    private val mnOpenNewWebView = "openNewWebView"
    private val mnOpenExternal = "openExternal"
    private val mnGoBack = "goBack"

    init {
        registerMethod(mnClose, NavigatorCloseAction(this))
        registerMethod(mnOpen, OpenPageHandler(this))
        registerMethod(mnOpenNewWebView, OpenNewWebViewHandler(this))
        registerMethod(mnOpenExternal, OpenExternalHandler(this))
        registerMethod(mnGoBack, GoBackHandler(this))
    }

    override fun getInjectedJS(): String {
        // In the script, missing params become {}, and close always sends {} with no params of its
        // own.
        return """
        ${RKWebBridge.bridge_JSNameSpace}.$moduleName = new function() {
            var self = this;
            self.moduleName = "$moduleName";
            self.version = "$moduleVersion";

            self.navigator = {
                close: function(callback) {
                    bridgeReq(self.moduleName, "$mnClose", {}, callback);
                },
                open: function(params, callback) {
                    bridgeReq(self.moduleName, "$mnOpen", params || {}, callback);
                },
                openNewWebView: function(params, callback) {
                    bridgeReq(self.moduleName, "$mnOpenNewWebView", params || {}, callback);
                },
                openExternal: function(params, callback) {
                    bridgeReq(self.moduleName, "$mnOpenExternal", params || {}, callback);
                },
                goBack: function(params, callback) {
                    bridgeReq(self.moduleName, "$mnGoBack", params || {}, callback);
                }
            };
        };
        """
    }
}
