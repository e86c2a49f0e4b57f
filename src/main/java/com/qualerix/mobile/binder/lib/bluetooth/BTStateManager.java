/*
 * Holds the current link's protocol version in one volatile field shared app-wide. BTMirror writes
 * it through the package-private setter after the handshake and resets it to 0 on release or
 * disconnect; any class may read it.
 */
package com.qualerix.mobile.binder.lib.bluetooth;

/**
 * The protocol version the connected device speaks, known after the handshake: 1 takes the
 * network data as plain JSON and does not answer; 2 answers each request (BDF). 0 = no device.
 */
public final class BTStateManager {

    private static final BTStateManager INSTANCE = new BTStateManager();

    private volatile int currentVersion;

    private BTStateManager() {
    }

    public static BTStateManager getInstance() {
        return INSTANCE;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }
}
