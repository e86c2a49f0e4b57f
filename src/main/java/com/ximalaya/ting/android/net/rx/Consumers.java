/*
 * Shared no-op error consumer: passing it to subscribe counts the error as handled, so it is
 * silently dropped.
 */
package com.ximalaya.ting.android.net.rx;

import io.reactivex.functions.Consumer;

public class Consumers {

    public static final Consumer<? super Throwable> DEFAULT_ON_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            // do nothing.
        }
    };
}
