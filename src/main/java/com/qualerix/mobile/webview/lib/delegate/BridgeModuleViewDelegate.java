/*
 * Each call returns nothing to the page. The right side of the title bar takes an array of
 * TitleBarButton, and errorView both shows and hides the error view through its flag.
 */
package com.qualerix.mobile.webview.lib.delegate;

import com.qualerix.mobile.webview.lib.bean.TitleBarButton;

/**
 * What the View module asks of the screen showing the page: title bar, loading, error view, toast.
 */
public interface BridgeModuleViewDelegate {

    void showToast(String message);

    void titleBarVisibility(boolean visible);

    void setTitle(String title);

    void setTitleBarStyle(String style);

    void setTitleBarRights(TitleBarButton[] buttons);

    void setTitleBarRightDotState(boolean visible);

    void showBridgeLoading();

    void hideLoading();

    void errorView(boolean show, String message);
}
