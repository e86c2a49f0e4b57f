/*
 * Touch calls carry no coordinates, scroll gives x and y, and storage is keyed by string; reads
 * answer through StorageCallback rather than a return value.
 */
package com.qualerix.mobile.webview.lib.delegate;

import com.qualerix.mobile.webview.lib.callback.StorageCallback;

/**
 * What the Phone module asks of the screen showing the page: touches, scrolling, key-value storage.
 */
public interface BridgeModulePhoneDelegate {

    void touchDown();

    void touchMove();

    void touchUp();

    void scroll(float x, float y);

    void storageSave(String key, String value);

    void storageGet(String key, StorageCallback callback);

    void storageRemove(String key);
}
