/*
 * Overrides only console messages, logging the text of each one under the tag IOTWebChromeClient
 * before the default handling runs. The bridge passed to the constructor is kept in a protected
 * field.
 */
package com.albera.xiaoyaRok.web;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.albera.xiaoyaRok.util.LogUtil;
import com.qualerix.mobile.webview.lib.RKWebBridge;

/**
 * Chrome client of the IoT pages, beside their bridge (the bridge itself is a JavaScript
 * interface of the web view); logs the pages' console.
 */
public class IOTWebChromeClient extends WebChromeClient {
    protected final RKWebBridge webBridge;

    public IOTWebChromeClient(RKWebBridge webBridge) {
        this.webBridge = webBridge;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        LogUtil.debug("IOTWebChromeClient", consoleMessage.message());
        // Returning the superclass result leaves the default console handling in place.
        return super.onConsoleMessage(consoleMessage);
    }
}
