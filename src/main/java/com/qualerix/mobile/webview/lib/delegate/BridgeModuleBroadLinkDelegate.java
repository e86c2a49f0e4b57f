/*
 * Serves the BroadLink page calls that touch the screen: close, clear cookies, and turn JS
 * callbacks on or off.
 */
package com.qualerix.mobile.webview.lib.delegate;

/**
 * What the BroadLink module asks of the screen showing its page.
 */
public interface BridgeModuleBroadLinkDelegate {

    void close();

    void clearCookies();

    void openJSCallback();

    void closeJSCallBack();
}
