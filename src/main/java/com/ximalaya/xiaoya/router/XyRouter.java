/*
 * Implements the router as a lazily created process-wide singleton with two maps guarded by the
 * instance lock. implMap maps a service type to the implementation class given to register, and
 * serviceCache maps a service type to the object getService returned. getService checks the cache
 * first, then builds an instance through the implementation's no-argument constructor, and if that
 * yields nothing it returns a logging proxy instead. Whichever object results is cached, so each
 * type is resolved once, and a type requested before it was registered keeps its proxy on later
 * calls.
 */
package com.ximalaya.xiaoya.router;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class XyRouter extends IXyRouter {
    private static final String TAG = XyRouter.class.getSimpleName();

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built router to other
     * threads.
     */
    private static volatile XyRouter instance;
    private ArrayMap<Class<?>, Class<?>> implMap = new ArrayMap<>();
    private ArrayMap<Class<?>, ?> serviceCache = new ArrayMap<>();

    private XyRouter() {
    }

    public static XyRouter getInstance() {
        if (instance == null) {
            synchronized (XyRouter.class) {
                if (instance == null) {
                    instance = new XyRouter();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized <T> void register(@NonNull Class<T> serviceClass, @NonNull Class<? extends T> implClass) {
        implMap.put(serviceClass, implClass);
    }

    @NonNull
    @Override
    public synchronized <T> T getService(@NonNull Class<T> serviceClass) {
        T service = getCached(serviceClass);
        if (service == null) {
            service = createImpl(serviceClass);
            if (service == null) {
                // no registered implementation: fall back to a proxy that only logs a warning
                service = createProxy(serviceClass);
            }
            cache(serviceClass, service);
        }
        return service;
    }

    @Nullable
    private <T> T getCached(Class<T> serviceClass) {
        return (T) serviceCache.get(serviceClass);
    }

    /**
     * serviceCache's wildcard value type accepts no puts, so it is cast to a raw ArrayMap here.
     */
    private <T> void cache(Class<T> serviceClass, T service) {
        ((ArrayMap) serviceCache).put(serviceClass, service);
    }

    /**
     * Returns null when no class is registered, or when the no-argument constructor is missing or
     * throws; setAccessible lets a private constructor be used.
     */
    @Nullable
    private <T> T createImpl(Class<T> serviceClass) {
        T impl = null;
        Class<? extends T> implClass = (Class<? extends T>) implMap.get(serviceClass);
        if (implClass != null) {
            try {
                Constructor<? extends T> constructor = implClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                impl = constructor.newInstance();
            } catch (NoSuchMethodException
                    | InstantiationException
                    | IllegalAccessException
                    | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return impl;
    }

    /**
     * Every method called on the returned proxy logs an error naming the service type and returns
     * null, so calls on an unregistered service do nothing beyond the log.
     */
    @NonNull
    private static <T> T createProxy(Class<T> serviceClass) {
        return (T) Proxy.newProxyInstance(serviceClass.getClassLoader(),
                new Class<?>[]{serviceClass},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        Log.e(TAG,
                                String.format("getService(): warning, implement of %s not found !!!",
                                        serviceClass.getCanonicalName()));
                        return null;
                    }
                });
    }
}
