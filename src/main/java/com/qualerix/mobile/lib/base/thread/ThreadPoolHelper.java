/*
 * Gives the SDK a lazily created singleton with three ways to run work: a cached pool for parallel
 * tasks, a single thread for ordered tasks, and a Handler for the main thread. RequestCall uses
 * runOnUiThread to deliver callbacks.
 */
package com.qualerix.mobile.lib.base.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's worker pool and a handle on the main thread.
 */
public final class ThreadPoolHelper {
    /**
     * volatile makes the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile ThreadPoolHelper instance;

    /**
     * Reuses idle threads and creates new ones as needed, with no upper bound.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main Looper explicitly, so getInstance may be called from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadPoolHelper() {
    }

    public static ThreadPoolHelper getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolHelper.class) {
                if (instance == null) {
                    instance = new ThreadPoolHelper();
                }
            }
        }
        return instance;
    }

    public void threadExecute(Runnable runnable) {
        executor.execute(runnable);
    }

    /** Runs the tasks on one worker, one after another in the order they were handed in. */
    public void serialExecute(Runnable runnable) {
        serialExecutor.execute(runnable);
    }

    /** Runs at once when already on the main thread, else posts it there. */
    public void runOnUiThread(Runnable runnable) {
        // Running inline on the main thread keeps the call synchronous there instead of waiting
        // for a later turn of the message loop.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
