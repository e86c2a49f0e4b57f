/*
 * Subclasses register one handler per method name while they are built, and handler routes each
 * incoming event by its method name. The chosen handler receives both the bridge and the event, so
 * it can answer the page when its work completes.
 */
package com.qualerix.mobile.webview.lib;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A named group of native methods a page reaches through RKWebBridge. Each module adds its own
 * script (getInjectedJS) to the page and answers the events whose method it registered; any other
 * method is answered as unsupported.
 */
public abstract class RKWebViewBridgeModule {

    /**
     * Keyed by method name; registering the same name twice keeps only the last handler.
     */
    private final Map<String, Function2<RKWebBridge, RKWebBridgeEvent, Unit>> methods = new HashMap<>();

    public abstract String getModuleName();

    public abstract String getModuleVersion();

    public abstract String getInjectedJS();

    protected void registerMethod(String methodName, Function2<RKWebBridge, RKWebBridgeEvent, Unit> method) {
        methods.put(methodName, method);
    }

    public void handler(RKWebBridge bridge, RKWebBridgeEvent event) {
        Function2<RKWebBridge, RKWebBridgeEvent, Unit> method = methods.get(event.getMethod());
        if (method == null) {
            // An unknown method still gets a response built from the request, so the page's
            // callback gets an answer.
            RKWebBridgeEvent response = event.toResponse().errorUnsupported();
            bridge.nativeToJS(response.toEventString());
        } else {
            method.invoke(bridge, event);
        }
    }
}
