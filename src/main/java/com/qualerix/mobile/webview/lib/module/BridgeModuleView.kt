/*
 * Exposes to a web page the controls of the native screen around it: title bar, right buttons and
 * their dot, loading overlay, error view and toast. init registers a handler per method name, and
 * getInjectedJS writes the JavaScript object whose functions call bridgeReq with the same names. A
 * page call therefore travels from the injected function through the bridge to the handler
 * registered under that name. Every handler is constructed with this module.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebViewBridgeModule
import com.qualerix.mobile.webview.lib.delegate.BridgeModuleViewDelegate

/**
 * View module: the screen around a page (title bar and its right buttons, loading, error view,
 * toast).
 */
class BridgeModuleView(val delegate: BridgeModuleViewDelegate) : RKWebViewBridgeModule() {
    override fun getModuleName(): String = "View"

    override fun getModuleVersion(): String = "1.0.0"

    /**
     * The wire names say navigationBar while the handler classes say TitleBar; the strings here
     * are what the page sends and what the registry matches, so they must not be renamed on one
     * side only.
     */
    private val mnTitleBarSetup = "navigationBarSetup"
    private val mnTitleBarShow = "navigationBarShow"
    private val mnTitleBarHide = "navigationBarHide"
    /**
     * Right and Rights are separate methods with separate handlers: one sets a single button, the
     * other a set of buttons, judging by the handler types registered for them.
     */
    private val mnTitleBarRight = "navigationBarRight"
    private val mnTitleBarRights = "navigationBarRights"
    private val mnTitleBarRightDotState = "navigationBarRightDotState"
    private val mnLoadingShow = "loadingShow"
    private val mnLoadingHide = "loadingHide"
    private val mnErrorShow = "errorShow"
    private val mnErrorHide = "errorHide"
    private val mnToast = "toast"

    /**
     * Every name must be declared above this block, since Kotlin runs initializers top to bottom
     * and a later name would still be null here.
     */
    init {
        registerMethod(mnTitleBarSetup, ViewTitleBarSetupHandler(this))
        registerMethod(mnTitleBarShow, ViewTitleBarShowHandler(this))
        registerMethod(mnTitleBarHide, ViewTitleBarHideHandler(this))
        registerMethod(mnTitleBarRight, ViewTitleBarRightSetHandler(this))
        registerMethod(mnTitleBarRights, ViewTitleBarRightsSetHandler(this))
        registerMethod(mnTitleBarRightDotState, ViewTitleBarRightDotStateHandler(this))
        registerMethod(mnLoadingShow, ViewLoadingShowHandler(this))
        registerMethod(mnLoadingHide, ViewLoadingHideHandler(this))
        registerMethod(mnErrorShow, ViewErrorShowHandler(this))
        registerMethod(mnErrorHide, ViewErrorHideHandler(this))
        // The toast method is the only one here whose handler name does not follow the View
        // prefix; the string key alone decides the dispatch.
        registerMethod(mnToast, ShowToastHandler(this))
    }

    /**
     * The injected object groups the methods as navigationBar, loading, errorView and toast. The
     * show and hide functions of the bar and loading, and errorView.hide, take only a callback and
     * always send {}, so any parameters a page tries to pass them are dropped before reaching
     * native code.
     */
    override fun getInjectedJS(): String {
        return """
        ${RKWebBridge.bridge_JSNameSpace}.$moduleName = new function() {
            var self = this;
            self.moduleName = "$moduleName";
            self.version = "$moduleVersion";

            self.navigationBar = {
                setup: function(params, callback) {
                    bridgeReq(self.moduleName, "$mnTitleBarSetup", params || {}, callback);
                },
                show: function(callback) {
                    bridgeReq(self.moduleName, "$mnTitleBarShow", {}, callback);
                },
                hide: function(callback) {
                    bridgeReq(self.moduleName, "$mnTitleBarHide", {}, callback);
                },
                setRight: function(params, callback) {
                    bridgeReq(self.moduleName, "$mnTitleBarRight", params || {}, callback);
                },
                setRights: function(params, callback) {
                    bridgeReq(self.moduleName, "$mnTitleBarRights", params || {}, callback);
                },
                setRightDotState: function(params, callback) {
                    bridgeReq(self.moduleName, "$mnTitleBarRightDotState", params || {}, callback);
                }
            };

            self.loading = {
                show: function(callback) {
                    bridgeReq(self.moduleName, "$mnLoadingShow", {}, callback);
                },
                hide: function(callback) {
                    bridgeReq(self.moduleName, "$mnLoadingHide", {}, callback);
                }
            };

            self.errorView = {
                show: function(params, callback) {
                    bridgeReq(self.moduleName, "$mnErrorShow", params || {}, callback);
                },
                hide: function(callback) {
                    bridgeReq(self.moduleName, "$mnErrorHide", {}, callback);
                }
            };

            self.toast = function(params, callback) {
                bridgeReq(self.moduleName, "$mnToast", params || {}, callback);
            };
        };
        """
    }
}
