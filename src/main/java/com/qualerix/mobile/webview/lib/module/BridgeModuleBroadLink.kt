/*
 * One ordered map of method names to handlers drives this module: init registers every entry and
 * getInjectedJS writes a JS function for every key, so the two always match. Handlers are built
 * with this module, which gives them its shared helper, delegate and paramsError; getSSID's
 * handler is a single object and gets no module.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import com.qualerix.mobile.webview.lib.RKWebViewBridgeModule
import com.qualerix.mobile.webview.lib.bean.BroadLinkNavBar
import com.qualerix.mobile.webview.lib.broadlink.BroadLinkHelper
import com.qualerix.mobile.webview.lib.delegate.BridgeModuleBroadLinkDelegate

/**
 * BroadLink module: BroadLink's own pages drive its SDK (accounts, families, products, IR,
 * device set-up and control) and ask for the phone's location and Wi-Fi.
 */
class BridgeModuleBroadLink(val delegate: BridgeModuleBroadLinkDelegate) : RKWebViewBridgeModule() {
    override fun getModuleName(): String = "BroadLink"

    override fun getModuleVersion(): String = "1.0.0"

    /**
     * One helper per module instance, reachable by every handler through the module.
     */
    val bLHelper = BroadLinkHelper()

    /**
     * The payload answering a request whose params don't parse.
     */
    val paramsError: String = JSONHelper.buildJSON().put("status", -1).put("msg", "params error").build()

    /**
     * linkedMapOf keeps insertion order, so the script lists the functions in this order; the map
     * is declared above init, which reads it.
     */
    private val methods = linkedMapOf<String, (RKWebBridge, RKWebBridgeEvent) -> Unit>(
        "sdkInit" to BroadLinkSdkInitHandler(this),
        "sdkDestroy" to BroadLinkSdkDestroyHandler(this),
        "accountManagement" to AccountManagementHandler(this),
        "familyManagement" to FamilyManagementHandler(this),
        "productManagement" to BroadLinkProductManagementHandler(this),
        "irService" to BroadLinkIrServiceHandler(this),
        "deviceConfig" to DeviceConfigHandler(this),
        "deviceControl" to DeviceControlHandler(this),
        "subDeviceManagement" to BroadLinkSubDeviceManageHandler(this),
        "getLocation" to BroadLinkGetLocationHandler(this),
        "getSSID" to BroadLinkGetSsidHandler,
        "setNavBar" to BroadLinkSetNavBarHandler(this),
        "finishCurrentPage" to BroadLinkFinishCurrentPageHandler(this),
        "clearCookies" to ClearCookiesHandler(this),
        "openJsCallback" to BroadLinkOpenJsCallbackHandler(this),
        "closeJsCallback" to CloseJsCallbackHandler(this)
    )

    init {
        methods.forEach { (name, method) -> registerMethod(name, method) }
    }

    /**
     * The nav bar itself is the page's; the answer only confirms its type.
     */
    fun processNavData(navBar: BroadLinkNavBar): String {
        // A nav bar of type "white" is answered with status 0 and type "white".
        return JSONHelper.buildJSON().put("status", 0).put("type", navBar.type).build()
    }

    override fun getInjectedJS(): String {
        // Each name becomes one property whose function calls bridgeReq with that name, e.g.
        // getLocation: function(params, callback) {...}; the entries are joined by a comma and a
        // newline.
        val functions = methods.keys.joinToString(",\n") { name ->
            "$name: function(params, callback) { bridgeReq(self.moduleName, \"$name\", params || {}, callback); }"
        }
        // The loop copies each function onto the module object, so a page calls them directly on
        // it, as with getLocation.
        return """
        ${RKWebBridge.bridge_JSNameSpace}.$moduleName = new function() {
            var self = this;
            self.moduleName = "$moduleName";
            self.version = "$moduleVersion";
            var fns = {
                $functions
            };
            for (var key in fns) { self[key] = fns[key]; }
        };
        """
    }
}
