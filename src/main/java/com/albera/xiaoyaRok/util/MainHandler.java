/*
 * Gives the app one Handler bound to the main looper, so anything posted through it runs on the
 * main thread; the holder class creates it on the first getInstance call.
 */
package com.albera.xiaoyaRok.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main thread.
 */
public class MainHandler extends Handler {

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    private static class SingletonHolder {
        private static final MainHandler INSTANCE = new MainHandler();
    }

    public static MainHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
