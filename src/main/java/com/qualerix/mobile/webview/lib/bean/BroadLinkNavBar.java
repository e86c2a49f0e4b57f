/*
 * Only the type is read, and processNavData echoes it back to the page unchanged.
 */
package com.qualerix.mobile.webview.lib.bean;

/**
 * The navigation bar a BroadLink page asks for.
 */
public class BroadLinkNavBar {

    private String type;

    public String getType() {
        return type;
    }
}
