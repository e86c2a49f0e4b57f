/*
 * Carries the result of BridgeModulePhoneDelegate.storageGet for one key.
 */
package com.qualerix.mobile.webview.lib.callback;

/**
 * Receives a value the page stored under a key (null when none is stored).
 */
public interface StorageCallback {

    void onResult(String value);
}
