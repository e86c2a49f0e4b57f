/*
 * Abstract entry point for a service router: callers bind a service type to an implementation
 * class, then fetch an instance by type. getInstance hands back the single XyRouter.
 */
package com.ximalaya.xiaoya.router;

import android.support.annotation.NonNull;

public abstract class IXyRouter {
    public static IXyRouter getInstance() {
        return XyRouter.getInstance();
    }

    public abstract <T> void register(@NonNull Class<T> serviceClass, @NonNull Class<? extends T> implClass);

    @NonNull
    public abstract <T> T getService(@NonNull Class<T> serviceClass);
}
