/*
 * Connects JavaScript in a WebView to native modules. injectedScript returns a base script plus
 * each registered module's JS. The page sends requests as JSON strings to postMessage, which
 * parses them into RKWebBridgeEvent and runs the module named in the event on the handler's
 * thread. Replies go back through nativeToJS, which evaluates window.internal_bridge.nativeToJS on
 * that same thread, and the event's method_serial picks the waiting JS callback. Modules must be
 * registered before the script is taken for injection.
 */
package com.qualerix.mobile.webview.lib

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.qualerix.mobile.lib.base.util.Logger

import java.lang.ref.WeakReference
import java.util.HashMap

class RKWebBridge(webView: WebView) {
    /**
     * Weak, so the bridge does not keep the WebView alive; once the view is collected, outgoing
     * messages are dropped.
     */
    private var mWebView: WeakReference<WebView> = WeakReference(webView)
    /**
     * Keyed by moduleName; registering a second module with the same name replaces the entry but
     * still appends its JS.
     */
    private val modules: MutableMap<String, RKWebViewBridgeModule> = HashMap()

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Only nativeToJS sends messages, always with a String obj; runnables from post run
            // directly and never reach handleMessage.
            val jsString = msg.obj as String

            val webView = mWebView.get()
            webView?.also {
                // The script's return value is ignored.
                it.evaluateJavascript(jsString) { }
            }
        }
    }

    /**
     * The window.internal_bridge guard makes a second injection keep the first bridge. Serials are
     * the current time plus a random 0 to 100000, as strings. When loopForTimeout runs, callbacks
     * older than 600 * 1000 ms, i.e. 10 minutes, are removed. $bridgeName and $bridge_JSNameSpace
     * are Kotlin templates giving QualerixWebBridge and taro.
     */
    private val baseScript =
        """
        (function(isDebug) {
            if (window.internal_bridge) {
                return;
            }

            const MethodsCallStack = function() {
                var entry = new Object();

                function randomSN() {
                    var time = new Date().getTime();
                    var round = Math.round(Math.random() * 100000);
                    var sn = time + round;
                    return sn + "";
                }

                this.addMethod = function(callback) {
                    var sn;
                    sn = randomSN();
                    if (callback) {
                        var time = new Date().getTime();
                        entry[sn] = {
                            "time": time,
                            "callback": callback
                        };
                    }
                    return sn;
                }

                this.fetchCallback = function(sn) {
                    var value = entry[sn];
                    if (value) {
                        delete entry[sn];
                        return value.callback;
                    }
                }

                this.loopForTimeout = function() {
                    setInterval(function() {
                        Object.keys(entry).forEach(function(key) {
                            var value = entry[key];
                            var current = new Date().getTime();
                            if (current - value.time > 600 * 1000) {
                                if (value && value.callback) {
                                    delete entry[key];
                                } else {
                                    delete entry[key];
                                }
                            }
                        });
                    }, 1000);
                }
            }

            const bridge = {};
            bridge.name = "$bridgeName";
            bridge.version = "$bridgeVersion";
            bridge.send = function(message) {
                window.$bridgeName.postMessage(message);
            };

            bridge.methodsCallStack = new MethodsCallStack();

            bridge.nativeToJS = function(event) {
                if (event["type"] == "response") {
                    var callback = this.methodsCallStack.fetchCallback(event["method_serial"]);
                    if (callback) {
                        if (event["params"]) {
                            callback(event["params"]["error"], event["params"]["result"]);
                        }
                    }
                } else if (event["type"] == "request") {

                }
            }

            bridge.jsToNative = function(type, module, method, params, callback) {
                var method_serial = this.methodsCallStack.addMethod(callback);
                var event = {
                    "type": type,
                    "module": module,
                    "method": method,
                    "method_serial": method_serial,
                    "params": params
                };
                var event_str = JSON.stringify(event);
                this.send(event_str);
            }

            window.internal_bridge = bridge;
            console.log('The taro is ready.');
        })(window._debug && console && console.log);

        function bridgeReq(moduleName, methodName, params, callback) {
            window.internal_bridge.jsToNative("request", moduleName, methodName, params, callback);
        }

        var $bridge_JSNameSpace = window.$bridge_JSNameSpace || {};
        """

    /**
     * Only scripts read after this call include the module's JS.
     */
    fun register(module: RKWebViewBridgeModule) {
        modules[module.moduleName] = module
        scriptString.append(module.injectedJS)
    }

    /**
     * Starts as baseScript and grows with each register; property initializers run at
     * construction, before any register call, even though this one is declared below register.
     */
    private val scriptString: StringBuffer = StringBuffer(baseScript)

    fun injectedScript(): String {
        return scriptString.toString()
    }


    @JavascriptInterface
    fun postMessage(message: String) {
        // The page calls window.QualerixWebBridge.postMessage, so this object has to be exposed to
        // the WebView under bridgeName.
        Logger.d("Receive the message: $message")
        val event = RKWebBridgeEvent(message)
        val moduleName = event.module
        // An unknown module name drops the request without a reply, and its JS callback stays
        // queued until the ten-minute sweep removes it.
        val module = modules[moduleName]

        // postMessage runs on the WebView's JavaBridge thread; handlers touch the view, so they run
        // on the thread that made the bridge (the UI thread).
        module?.also {
            mHandler.post { it.handler(this, event) }
        }
    }

    fun nativeToJS(message: String) {
        Logger.d("Send to the message: $message")
        // message must be a JavaScript object expression, such as the output of toEventString; a
        // response {"type":"response","method_serial":"1042","params":{"result":"ok"}} calls the
        // callback stored under 1042 with (undefined, "ok").
        val originMessage = "window.internal_bridge.nativeToJS($message);"

        val msg = Message()
        msg.obj = originMessage
        // Routed through the handler so nativeToJS can be called from any thread while
        // evaluateJavascript runs on the bridge's thread.
        mHandler.sendMessage(msg)
    }

    companion object {
        /**
         * These values are substituted into baseScript, so renaming bridgeName changes the JS
         * global through which postMessage is reached.
         */
        val bridgeName = "QualerixWebBridge"

        val bridgeVersion = "1.0.0"

        val bridge_JSNameSpace = "taro"
    }

    init {
        mWebView = WeakReference(webView)
    }
}
