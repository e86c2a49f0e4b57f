/*
 * Fields have no setters and are only read. The booleans default to false, so a button that omits
 * loadSelf doesn't replace the page, and one that omits dotState shows no dot.
 */
package com.qualerix.mobile.webview.lib.bean;

/**
 * A title bar button a page asks for: its text, the url it opens ("close" closes the screen),
 * whether that url replaces the page (loadSelf), and whether it shows a dot.
 */
public class TitleBarButton {

    private String text;
    private String targetUrl;
    private boolean loadSelf;
    private boolean dotState;

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public boolean getLoadSelf() {
        return loadSelf;
    }

    public boolean getDotState() {
        return dotState;
    }
}
