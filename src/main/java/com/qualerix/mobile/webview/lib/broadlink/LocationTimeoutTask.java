/*
 * AsyncTask that acts as a per-attempt timeout for LocationManager. It sleeps timeoutSeconds in
 * one-second steps and stops early if canceled. If it finishes while an update is still running,
 * it retries once, or after the second attempt reports failure through drainCallbacks.
 */
package com.qualerix.mobile.webview.lib.broadlink;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.qualerix.mobile.lib.base.util.Logger;

final class LocationTimeoutTask extends AsyncTask {
    private LocationManager manager;
    private int timeoutSeconds;

    LocationTimeoutTask(LocationManager manager, int timeoutSeconds) {
        this.manager = manager;
        this.timeoutSeconds = timeoutSeconds;
    }

    protected final Object doInBackground(Object[] params) {
        // With 3 seconds it sleeps at most 3 × 1000 ms, and a cancel takes effect within about one
        // second.
        for (int i = 0; i < timeoutSeconds && !isCancelled(); i++) {
            SystemClock.sleep(1000L);
        }
        return null;
    }

    protected final void onPostExecute(Object result) {
        // If a fix already canceled this task or ended the update, nothing is done.
        if (!this.isCancelled() && this.manager.mIsUpdating.get()) {
            Logger.d("LocationManager >> time out!");
            manager.stopLocate();
            // Same limit as LocationChangeListener: retry 1 leads to a retry, and retry 2 leads to
            // failure.
            if (manager.retry < 2) {
                manager.startLocation();
            } else {
                manager.retry = 0;
                manager.drainCallbacks(1, null);
            }
        }
    }

    @Override
    protected final void onCancelled() {
    }
}
