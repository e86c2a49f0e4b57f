/*
 * One call, passing a key and a count through to the app.
 */
package com.qualerix.mobile.webview.lib.delegate;

/**
 * What the Custom module asks of the app.
 */
public interface BridgeModuleCustomDelegate {

    void qqMusicSkip(String key, int count);
}
