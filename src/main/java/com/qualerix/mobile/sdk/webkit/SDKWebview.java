/*
 * Turns a WebView into a host for a JavaScript bridge. Each of the three constructors calls init
 * after the platform constructor. init enables JavaScript, tags the user agent, builds one
 * RKWebBridge, registers five bridge modules that each take this view as their delegate, and
 * exposes the bridge to page script. The modules call back into this view, so the delegate methods
 * here and in subclasses run when a page asks for them. The third-party binding methods default to
 * reporting the other app as uninstalled, so the page still gets an answer.
 */
package com.qualerix.mobile.sdk.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IThirdAuthCallback;
import com.qualerix.mobile.webview.lib.RKWebBridge;
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent;
import com.qualerix.mobile.webview.lib.delegate.BridgeModuleAppDelegate;
import com.qualerix.mobile.webview.lib.delegate.BridgeModuleMediaDelegate;
import com.qualerix.mobile.webview.lib.delegate.BridgeModuleOAuthDelegate;
import com.qualerix.mobile.webview.lib.delegate.BridgeModulePhoneDelegate;
import com.qualerix.mobile.webview.lib.delegate.BridgeModuleViewDelegate;
import com.qualerix.mobile.webview.lib.module.BridgeModuleApp;
import com.qualerix.mobile.webview.lib.module.BridgeModuleMedia;
import com.qualerix.mobile.webview.lib.module.BridgeModuleOAuth;
import com.qualerix.mobile.webview.lib.module.BridgeModulePhone;
import com.qualerix.mobile.webview.lib.module.BridgeModuleView;

public abstract class SDKWebview extends WebView implements BridgeModuleAppDelegate, BridgeModulePhoneDelegate,
        BridgeModuleViewDelegate, BridgeModuleMediaDelegate, BridgeModuleOAuthDelegate {

    /**
     * Set once in init during construction and not reassigned in this class, so getWebBridge
     * returns a non-null bridge once any constructor has finished.
     */
    protected RKWebBridge webBridge;

    public SDKWebview(Context context) {
        super(context);
        init(context);
    }

    public SDKWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SDKWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RKWebBridge getWebBridge() {
        return webBridge;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        // The bridge is reachable only from page script, so no registered module can be called
        // unless JavaScript is on.
        getSettings().setJavaScriptEnabled(true);
        /***
         * 为 WebView 的 UserAgent 添加识别标识
         */
        WebSettings settings = getSettings();
        String agent = settings.getUserAgentString();
        // Appended to the platform's default string, so servers still see the normal browser agent
        // with this tag at the end.
        agent = agent + " Qualerix/SDK/1.6.5";
        settings.setUserAgentString(agent);

        // JS bridge
        webBridge = new RKWebBridge(this);
        webBridge.register(new BridgeModulePhone(this));
        webBridge.register(new BridgeModuleView(this));
        webBridge.register(new BridgeModuleApp(this));
        webBridge.register(new BridgeModuleMedia(this));
        webBridge.register(new BridgeModuleOAuth(this));
        // Page script reaches the bridge through the global name from
        // RKWebBridge.Companion.getBridgeName(); changing that name breaks every page that calls
        // it.
        addJavascriptInterface(webBridge, RKWebBridge.Companion.getBridgeName());
    }

    /**
     * A media page's link opens in a new web view.
     */
    @Override
    public void router(String url) {
        openNewWebView("", url);
    }

    /**
     * Binding a third-party account needs that party's app and SDK, which this SDK does not carry:
     * a subclass that has them overrides these; by default the page hears the app is missing.
     */
    @Override
    public void bindWX(IThirdAuthCallback callback) {
        callback.onUninstall();
    }

    @Override
    public void bindQQ(IThirdAuthCallback callback) {
        callback.onUninstall();
    }

    @Override
    public void bindXMLY(IThirdAuthCallback callback) {
        callback.onUninstall();
    }

    @Override
    public void bindMiHome(RKWebBridgeEvent event, IThirdAuthCallback callback) {
        // This default ignores the event that carries the page's request.
        callback.onUninstall();
    }

    @Override
    public void authMiHome(RKWebBridgeEvent event, IThirdAuthCallback callback) {
        callback.onUninstall();
    }

}
