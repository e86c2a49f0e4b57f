/*
 * Exposes touch, scroll and storage methods to a web page. init registers a handler under each
 * method name, and getInjectedJS writes a JavaScript object whose functions call bridgeReq with
 * those same names, so a page call reaches the matching handler. Every handler is constructed with
 * this module. storageGetCallback builds the StorageCallback that turns a stored value into the
 * response to a storage get request.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import com.qualerix.mobile.webview.lib.RKWebViewBridgeModule
import com.qualerix.mobile.webview.lib.callback.StorageCallback
import com.qualerix.mobile.webview.lib.delegate.BridgeModulePhoneDelegate
import org.json.JSONObject

/**
 * Phone module: touches and scrolling the page reports, and a key-value storage for the page.
 */
class BridgeModulePhone(val delegate: BridgeModulePhoneDelegate) : RKWebViewBridgeModule() {
    override fun getModuleName(): String = "Phone"

    override fun getModuleVersion(): String = "1.0.0"

    /**
     * Each string is both the registry key and the method name written into the injected JS. They
     * are declared above init because initializers run in order, and a name declared below init
     * would still be null when registered.
     */
    private val mnTouchDown = "touchDown"
    private val mnTouchMove = "touchMove"
    private val mnTouchUp = "touchUp"
    private val mnScroll = "scroll"
    private val mnStorageSave = "storageSave"
    private val mnStorageGet = "storageGet"
    private val mnStorageRemove = "storageRemove"

    /**
     * A method name registered here but missing from getInjectedJS cannot be reached from the
     * page, and the reverse is also true.
     */
    init {
        registerMethod(mnTouchDown, PhoneTouchDownHandler(this))
        registerMethod(mnTouchMove, PhoneTouchMoveHandler(this))
        registerMethod(mnTouchUp, PhoneTouchUpHandler(this))
        registerMethod(mnScroll, PhoneScrollAction(this))
        registerMethod(mnStorageSave, PhoneStorageSaveHandler(this))
        registerMethod(mnStorageGet, StorageGetAction(this))
        registerMethod(mnStorageRemove, StorageRemoveAction(this))
    }

    override fun getInjectedJS(): String {
        // The touch functions take only a callback and always send {}. The scroll and storage
        // functions forward the page's params, or {} when they are omitted.
        return """
        ${RKWebBridge.bridge_JSNameSpace}.$moduleName = new function() {
            var self = this;
            self.moduleName = "$moduleName";
            self.version = "$moduleVersion";

            self.touch = {
                down: function(callback) {
                    bridgeReq(self.moduleName, "$mnTouchDown", {}, callback);
                },
                move: function(callback) {
                    bridgeReq(self.moduleName, "$mnTouchMove", {}, callback);
                },
                up: function(callback) {
                    bridgeReq(self.moduleName, "$mnTouchUp", {}, callback);
                }
            };

            self.scroll = function(params, callback) {
                bridgeReq(self.moduleName, "$mnScroll", params || {}, callback);
            };

            self.storage = {
                save: function(params, callback) {
                    bridgeReq(self.moduleName, "$mnStorageSave", params || {}, callback);
                },
                get: function(params, callback) {
                    bridgeReq(self.moduleName, "$mnStorageGet", params || {}, callback);
                },
                remove: function(params, callback) {
                    bridgeReq(self.moduleName, "$mnStorageRemove", params || {}, callback);
                }
            };
        };
        """
    }
}

/**
 * Answers a storage get with the stored value ({"value": ...}, without value when none is stored).
 */
internal fun storageGetCallback(bridge: RKWebBridge, event: RKWebBridgeEvent): StorageCallback {
    // The same callback answers exactly one event. A stored value "abc" is sent as
    // {"value":"abc"}, and putOpt leaves the key out when the value is null.
    return StorageCallback { value ->
        val result = JSONObject()
        result.putOpt("value", value)
        // The response carries the JSON object itself, not its text.
        bridge.nativeToJS(event.toResponse().success(result)!!.toEventString())
    }
}
