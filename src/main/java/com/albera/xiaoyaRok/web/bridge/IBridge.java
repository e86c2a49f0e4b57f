package com.albera.xiaoyaRok.web.bridge;

/**
 * Marks a class whose public static methods (WebView, JSONObject, JSBridge.Callback) pages may call.
 */
public interface IBridge {
}
