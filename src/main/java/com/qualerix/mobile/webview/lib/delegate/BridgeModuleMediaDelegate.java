/*
 * The link arrives as a url string for the screen to route.
 */
package com.qualerix.mobile.webview.lib.delegate;

/**
 * What the Media module asks of the screen showing the page: open a media link.
 */
public interface BridgeModuleMediaDelegate {

    void router(String url);
}
