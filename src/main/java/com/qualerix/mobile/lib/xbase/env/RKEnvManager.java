/*
 * A static facade with no instances; app() returns the shared AppEnvHelper instance.
 */
package com.qualerix.mobile.lib.xbase.env;

/**
 * Entry to the environment's service URLs.
 */
public final class RKEnvManager {
    private RKEnvManager() {
    }

    public static AppEnvHelper app() {
        return AppEnvHelper.getInstance();
    }
}
