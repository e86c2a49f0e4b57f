/*
 * Registers the one app-specific method a page can call and builds the JavaScript stub that
 * forwards page calls to it. The stub calls bridgeReq with this module's name and the same method
 * string that init registers, so the two sides must stay in step.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebViewBridgeModule
import com.qualerix.mobile.webview.lib.delegate.BridgeModuleCustomDelegate

/**
 * Custom module: app-specific requests of a page.
 */
class BridgeModuleCustom(val delegate: BridgeModuleCustomDelegate) : RKWebViewBridgeModule() {
    override fun getModuleName(): String = "Custom"

    override fun getModuleVersion(): String = "1.0.0"

    /**
     * Declared above init because Kotlin runs property initializers and init blocks in order;
     * moved below, it would still be null when registered.
     */
    private val mnQqMusicSkip = "qqMusicSkip"

    init {
        registerMethod(mnQqMusicSkip, CustomQqMusicSkipHandler(this))
    }

    override fun getInjectedJS(): String {
        // params || {} sends an empty object when the page passes none.
        return """
        ${RKWebBridge.bridge_JSNameSpace}.$moduleName = new function() {
            var self = this;
            self.moduleName = "$moduleName";
            self.version = "$moduleVersion";

            self.qqMusicSkip = function(params, callback) {
                bridgeReq(self.moduleName, "$mnQqMusicSkip", params || {}, callback);
            };
        };
        """
    }
}
