/*
 * Installs a global RxJava error handler in place of the default, which rethrows. Errors with no
 * subscriber callback, wrapped as OnErrorNotImplementedException, are swallowed; all others are
 * only printed.
 */
package com.ximalaya.ting.android.net.rx;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class ErrorHandler {
    public static void handleUnConsumedError() {

        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (!(throwable instanceof OnErrorNotImplementedException)) {
                    throwable.printStackTrace();
                }
            }
        });
    }
}
