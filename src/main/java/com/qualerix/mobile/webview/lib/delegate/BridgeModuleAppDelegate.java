/*
 * Methods mirror the App module's page calls; open and openNewWebView take a title and url, while
 * goBack takes a module and page name.
 */
package com.qualerix.mobile.webview.lib.delegate;

/**
 * What the App module asks of the screen showing the page: navigation.
 */
public interface BridgeModuleAppDelegate {

    void close();

    void open(String title, String url);

    void openNewWebView(String title, String url);

    void openExternal(String url);

    void goBack(String module, String page);
}
