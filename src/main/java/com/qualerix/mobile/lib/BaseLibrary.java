/*
 * Starts and stops the SDK's shared state. initialize stores the application as the process-wide
 * instance, registers the default HTTP adapters once, and installs the crash handler unless it is
 * already the default handler. Other SDK classes then read the context through getInstance.
 * release clears the session state but keeps the instance and the adapters, so the SDK does not
 * need to be initialized again.
 */
package com.qualerix.mobile.lib;

import android.app.Application;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.adapter.HttpAdapter;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.AppServerAdapter;
import com.qualerix.mobile.lib.xbase.channel.ChannelCenter;
import com.qualerix.mobile.lib.xbase.cloudservices.adapter.CloudServicesAdapter;
import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;
import com.qualerix.mobile.lib.xbase.discovery.http.DiscoveryHttpAdapter;
import com.qualerix.mobile.lib.xbase.log.CrashHandler;

/**
 * The SDK's base: holds the application context, registers the HTTP adapters and the crash
 * handler, and releases the session-bound state (account, channel, devices).
 */
public class BaseLibrary {
    /**
     * Null until initialize runs; each later initialize replaces it with a new instance.
     */
    private static volatile BaseLibrary instance;
    /**
     * Guarded by the class lock in registerDefaultHttpAdapter, so repeated initialize calls add
     * each default adapter only once.
     */
    private static boolean defaultAdaptersRegistered;

    private final Application context;

    private BaseLibrary(Application context) {
        this.context = context;
    }

    public static void initialize(Application application, boolean debug) {
        Logger.d("BaseLibrary initialize, debug: " + debug);
        instance = new BaseLibrary(application);
        registerDefaultHttpAdapter();
        // Checks the current default handler, so a second initialize does not install the crash
        // handler again.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            CrashHandler.CrashHandlerCompanion.getInstance().install();
        }
    }

    public static BaseLibrary getInstance() {
        return instance;
    }

    public Application getContext() {
        return context;
    }

    public void registerHttpRequestAdapter(HttpAdapter adapter) {
        // Adds the adapter without the once-only guard, so an adapter registered twice is listed
        // twice. findAdapter returns the first match either way.
        HttpRequest.addAdapter(adapter);
    }

    /**
     * The adapters of the app service, the cloud services and discovery, once (their hosts follow
     * the current environment).
     */
    public static synchronized void registerDefaultHttpAdapter() {
        // The flag is set before the adds, so a later call returns at once even if one of the adds
        // threw.
        if (defaultAdaptersRegistered) return;
        defaultAdaptersRegistered = true;
        HttpRequest.addAdapter(new AppServerAdapter());
        HttpRequest.addAdapter(new CloudServicesAdapter());
        HttpRequest.addAdapter(new DiscoveryHttpAdapter());
    }

    /** Drops the session: cached user, MQTT channel and device caches. */
    public static void release() {
        Logger.i("Release the base library state.");
        // The order is account, then channel, then devices; every call goes to singletons, so
        // release can run even before initialize.
        RKAccountCenter.getInstance().release();
        ChannelCenter.getInstance().release();
        RKDeviceCenter.getInstance().release();
    }
}
