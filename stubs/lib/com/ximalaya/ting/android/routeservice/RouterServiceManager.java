/*
 * Stand-in for the content SDK's service router (closed SDK, not served): interface to implementation.
 * Nothing in this app registers a service, so every lookup answers null.
 */
package com.ximalaya.ting.android.routeservice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RouterServiceManager {
    private static final RouterServiceManager INSTANCE = new RouterServiceManager();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static RouterServiceManager getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
