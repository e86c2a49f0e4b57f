/*
 * Receives one download's events: RequestCall calls onStart, then onProgress after each chunk it
 * writes, then either onComplete with the saved file or onFailed.
 */
package com.qualerix.mobile.lib.base.http.callback;

import java.io.File;

/**
 * Progress and result of one file download.
 */
public interface DownloadCallback {
    void onStart();

    void onProgress(float percent, long downloaded, long total);

    void onComplete(File file);

    void onFailed(String errorCode, String errorMsg);
}
