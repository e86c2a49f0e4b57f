/*
 * The URL is set once in the constructor and can then only be read back through getUrl.
 */
package com.albera.xiaoyaRok.view;

/**
 * An image of a rich text, as RichWebView reports a tap on it.
 */
public class ImageUrl {
    private String url;

    public ImageUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
