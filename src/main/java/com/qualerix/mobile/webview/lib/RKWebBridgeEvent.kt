/*
 * Models one JSON message of the web bridge and builds the reply to it. The string constructor
 * parses an incoming event. toResponse copies its module, method and method_serial into an empty
 * RESPONSE event, and one success or error method then sets params before toEventString serialises
 * it for RKWebBridge.nativeToJS. The success and error methods return null on anything but a
 * response, so they are chained on the result of toResponse.
 */
package com.qualerix.mobile.webview.lib

import com.qualerix.mobile.lib.base.json.JSONHelper

import org.json.JSONObject

/**
 * Private, so outside code builds events only by parsing a string or by calling toResponse.
 */
class RKWebBridgeEvent private constructor() {
    enum class Type {
        REQUEST, RESPONSE
    }

    /**
     * Codes sent to the page as params.error.code by the error helpers below.
     */
    val ERROR_SYSTEM = "ERROR_SYSTEM"
    val ERROR_UNSUPPORTED = "ERROR_UNSUPPORTED"
    val ERROR_INVALID_PARAMS = "ERROR_INVALID_PARAMS"
    val ERROR_OAUTH_BIND_FAILED = "ERROR_OAUTH_BIND_FAILED"
    val ERROR_OAUTH_UNINSTALL = "ERROR_OAUTH_UNINSTALL"
    val ERROR_OAUTH_BIND_CANCEL = "ERROR_OAUTH_BIND_CANCEL"
    val ERROR_OAUTH_UNBIND_FAILED = "ERROR_OAUTH_UNBIND_FAILED"

    lateinit var type: Type
    lateinit var module: String
    lateinit var method: String
    lateinit var method_serial: Any
    lateinit var params: JSONObject

    constructor(jsonString: String) : this() {
        val jsonEvent = JSONHelper.getJSONObject(jsonString)
        val typeString = jsonEvent.optString("type", "")
        // Any other type string leaves type unset, and reading it later throws
        // UninitializedPropertyAccessException.
        if (typeString == "request") {
            this.type = Type.REQUEST
        } else if (typeString == "response") {
            this.type = Type.RESPONSE
        }
        val module = jsonEvent.optString("module", "")
        this.module = module
        val method = jsonEvent.optString("method", "")
        this.method = method
        // Kept as the string the page sent, for example "1042", so the reply carries the same key
        // the JS callback is stored under.
        val method_serial = jsonEvent.optString("method_serial", "")
        this.method_serial = method_serial
        // A missing or non-object params becomes an empty object.
        val params = jsonEvent.optJSONObject("params") ?: JSONObject()
        this.params = params
    }

    /**
     * type and params must both be set; on a fresh toResponse result, params stays unset until a
     * success or error method runs.
     */
    fun toEventString(): String {
        val jsonEvent = JSONObject()
        when (this.type) {
            Type.REQUEST -> {
                jsonEvent.put("type", "request")
            }
            Type.RESPONSE -> {
                jsonEvent.put("type", "response")
            }
        }
        jsonEvent.put("module", this.module)
        jsonEvent.put("method", this.method)
        jsonEvent.put("method_serial", this.method_serial)
        jsonEvent.put("params", this.params)
        return jsonEvent.toString()
    }

    fun toResponse(): RKWebBridgeEvent {
        val event = RKWebBridgeEvent()
        event.type = Type.RESPONSE
        event.module = this.module
        event.method = this.method
        event.method_serial = this.method_serial
        return event
    }

    /**
     * Replaces params entirely; for example success("ok") gives {"result":"ok"}, which the page
     * passes to its callback as (undefined, "ok").
     */
    fun success(result: JSONObject): RKWebBridgeEvent? {
        if (this.type != Type.RESPONSE) return null
        val params = JSONObject()
        params.put("result", result)
        this.params = params
        return this
    }

    fun success(result: String): RKWebBridgeEvent? {
        if (this.type != Type.RESPONSE) return null
        val params = JSONObject()
        params.put("result", result)
        this.params = params
        return this
    }

    fun successDefault(): RKWebBridgeEvent? {
        if (this.type != Type.RESPONSE) return null
        val params = JSONObject()
        params.put("result", "success")
        this.params = params
        return this
    }

    /**
     * Gives {"error":{"code":code,"message":message}}, so the page's callback receives (error,
     * undefined).
     */
    fun error(code: String, message: String): RKWebBridgeEvent? {
        if (this.type != Type.RESPONSE) return null
        val errorInfo = JSONObject()
        errorInfo.put("code", code)
        errorInfo.put("message", message)
        val params = JSONObject()
        params.put("error", errorInfo)
        this.params = params
        return this
    }

    fun errorInvalidateParam(): RKWebBridgeEvent? {
        return error(ERROR_INVALID_PARAMS, "The params is invalid.")
    }

    fun errorInvalidateParam(message: String): RKWebBridgeEvent? {
        return error(ERROR_INVALID_PARAMS, message)
    }

    fun errorUnsupported(): RKWebBridgeEvent? {
        return error(ERROR_UNSUPPORTED, "The request is unsupported.")
    }

    fun errorUnsupported(message: String): RKWebBridgeEvent? {
        return error(ERROR_UNSUPPORTED, message)
    }

    fun errorSystem(): RKWebBridgeEvent? {
        return error(ERROR_SYSTEM, "Unknown system error.")
    }

    fun errorSystem(message: String): RKWebBridgeEvent? {
        return error(ERROR_SYSTEM, message)
    }
}
