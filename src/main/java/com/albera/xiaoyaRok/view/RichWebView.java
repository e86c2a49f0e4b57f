/*
 * initSettings must be called before content is loaded. It enables JavaScript, exposes this view
 * to pages as window.richWebView, and installs a client that runs a script on every finished page
 * to attach a click handler to each img. A tap comes back through onImageClick, which turns the
 * joined URLs into ImageUrl objects and hands them to the listener.
 */
package com.albera.xiaoyaRok.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebView for rich text (HTML). Once a page is loaded, a tap on one of its images is reported
 * to the IOnImageClickListener with all image URLs of the page and the tapped one's index.
 */
public class RichWebView extends WebView {

    private IOnImageClickListener onImageClickListener;

    public RichWebView(Context context) {
        super(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initSettings() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        addJavascriptInterface(this, "richWebView");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The script joins every image src with newlines into one string, because only
                // simple values cross the JavaScript interface. Each handler captures its own
                // index k through a function that is called immediately, since var i and j are
                // shared across the loop.
                view.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                        + "var urls=[];for(var i=0;i<imgs.length;i++){urls.push(imgs[i].src);}"
                        + "for(var j=0;j<imgs.length;j++){(function(k){imgs[k].onclick=function(){"
                        + "window.richWebView.onImageClick(urls.join('\\n'),k);};})(j);}})()");
            }
        });
    }

    public void setOnImageClickListener(IOnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    @JavascriptInterface
    public void onImageClick(String urls, int position) {
        final List<ImageUrl> imageUrls = new ArrayList<>();
        // Splitting on newlines restores the list. For example, with three images and a tap on the
        // second, urls holds three lines and position is 1.
        for (String url : urls.split("\n")) {
            imageUrls.add(new ImageUrl(url));
        }
        // JavaScript-interface methods are called on the WebView's own background thread; post
        // moves the listener call onto the view's UI thread.
        post(() -> {
            if (onImageClickListener != null) {
                onImageClickListener.onImageClick(imageUrls, position);
            }
        });
    }

    public interface IOnImageClickListener {
        void onImageClick(List<ImageUrl> imageUrls, int position);
    }

    /**
     * Padding in CSS pixels and text colour ("#333333") that UIUtil.loadRichText puts around the
     * rich text.
     */
    public static class RichWebViewAttr {
        public int paddingTop;
        public int paddingLeft;
        public int paddingBottom;
        public int paddingRight;
        public String textColor;
    }
}
