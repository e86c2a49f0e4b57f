/*
 * Each bind reports through an IThirdAuthCallback; the two Mi Home calls also get the page's
 * RKWebBridgeEvent, so they can read request details the other calls don't need.
 */
package com.qualerix.mobile.webview.lib.delegate;

import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IThirdAuthCallback;
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent;

/**
 * What the OAuth module asks of the app: bind the user's third-party accounts.
 */
public interface BridgeModuleOAuthDelegate {

    void bindWX(IThirdAuthCallback callback);

    void bindQQ(IThirdAuthCallback callback);

    void bindXMLY(IThirdAuthCallback callback);

    void bindMiHome(RKWebBridgeEvent event, IThirdAuthCallback callback);

    void authMiHome(RKWebBridgeEvent event, IThirdAuthCallback callback);
}
