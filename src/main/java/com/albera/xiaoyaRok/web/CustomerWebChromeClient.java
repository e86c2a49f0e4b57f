/*
 * Every prompt text goes to JSBridge.callJava first. A non-null answer completes the prompt with
 * that answer and returns true, so no prompt dialog is shown; a null answer falls back to
 * WebChromeClient's default prompt handling.
 */
package com.albera.xiaoyaRok.web;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.albera.xiaoyaRok.web.bridge.JSBridge;

/**
 * Chrome client of the app's web pages: bridge calls that pages make through prompt() go to
 * JSBridge; other prompts behave as usual.
 */
public class CustomerWebChromeClient extends WebChromeClient {

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        String answer = JSBridge.callJava(view, message);
        if (answer == null) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        result.confirm(answer);
        return true;
    }
}
