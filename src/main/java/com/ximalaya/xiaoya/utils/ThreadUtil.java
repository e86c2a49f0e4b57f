/*
 * Every call makes a new single-thread executor whose thread carries the given name and is a
 * daemon, so it won't keep the JVM alive; callers own shutdown.
 */
package com.ximalaya.xiaoya.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadUtil {

    /**
     * One background thread of the given name, working its tasks in order.
     */
    public static ExecutorService createExecutor(final String name) {
        return Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
