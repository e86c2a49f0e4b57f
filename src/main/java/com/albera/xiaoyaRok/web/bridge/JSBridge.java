/*
 * register scans a class once by reflection and stores its callable methods under an exposed name
 * in one static map that all web views share. callJava parses a prompt URI, finds the method by
 * its host and path, turns the query into a JSONObject, and invokes the method with a Callback
 * bound to the web view and the port.
 */
package com.albera.xiaoyaRok.web.bridge;

import android.net.Uri;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls from page JavaScript to native code through prompt(): the page prompts
 * "jsbridge://NAME:PORT/METHOD?{json}", and the public static method METHOD(WebView, JSONObject,
 * Callback) of the class registered under NAME runs; its answer goes back to the page's
 * JSBridge.onFinish(PORT, json).
 */
public class JSBridge {
    private static final Map<String, Map<String, Method>> exposedMethods = new HashMap<>();

    public static void register(String exposedName, Class<? extends IBridge> clazz) {
        // A name registered twice keeps its first class; the later call is ignored.
        if (!exposedMethods.containsKey(exposedName)) {
            exposedMethods.put(exposedName, getAllMethod(clazz));
        }
    }

    private static Map<String, Method> getAllMethod(Class<?> injectedCls) {
        Map<String, Method> methods = new HashMap<>();
        for (Method method : injectedCls.getDeclaredMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            // Only public static methods whose parameters are exactly WebView, JSONObject and
            // Callback are kept. The match is on exact classes, so a method declared with Object
            // or a subclass is skipped.
            if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())
                    && parameters.length == 3 && parameters[0] == WebView.class
                    && parameters[1] == JSONObject.class && parameters[2] == Callback.class) {
                methods.put(method.getName(), method);
            }
        }
        return methods;
    }

    /**
     * Runs the call the prompt text names.
     *
     * @return null when the text is no bridge call, else "" (the answer comes through the callback)
     */
    public static String callJava(WebView webView, String uriString) {
        // Returning null tells the chrome client to treat the prompt as an ordinary one.
        if (uriString == null || !uriString.startsWith("jsbridge://")) {
            return null;
        }
        Uri uri = Uri.parse(uriString);
        Map<String, Method> methods = exposedMethods.get(uri.getHost());
        String methodName = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
        Method method = methods == null ? null : methods.get(methodName);
        // An unknown name or method still returns "", so the prompt completes with no call made
        // and no answer ever reaches the page.
        if (method == null) {
            return "";
        }
        try {
            String query = uri.getQuery();
            // An absent or empty query becomes an empty object. Query text that is not JSON throws
            // and ends in the catch below, which still returns "".
            JSONObject args = query == null || query.isEmpty() ? new JSONObject() : new JSONObject(query);
            // The port is passed as text; when the URI has no port, getPort gives -1 and the
            // answer is addressed to '-1'.
            method.invoke(null, webView, args, new Callback(webView, String.valueOf(uri.getPort())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Hands a native answer back to the page. */
    public static class Callback {
        private final WebView webView;
        private final String port;

        Callback(WebView webView, String port) {
            this.webView = webView;
            this.port = port;
        }

        public void apply(JSONObject result) {
            // The result object's string form is placed directly in the script as a JavaScript
            // literal. loadUrl runs through webView.post, so apply may be called from any thread.
            final String js = "javascript:JSBridge.onFinish('" + port + "', " + result + ");";
            webView.post(() -> webView.loadUrl(js));
        }
    }
}
