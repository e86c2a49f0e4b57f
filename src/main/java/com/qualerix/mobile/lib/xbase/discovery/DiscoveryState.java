/*
 * Holds an integer pair for discovery behind a lazily created, double-checked singleton. Both the
 * accessor and the setter are private, while the constructor is public.
 */
package com.qualerix.mobile.lib.xbase.discovery;

import android.util.Pair;

public class DiscoveryState {

    private Pair<Integer, Integer> idPair;

    private static volatile DiscoveryState instance = null;

    private static DiscoveryState getInstance() {
        if (instance == null) {
            synchronized (DiscoveryState.class) {
                if (instance == null) {
                    instance = new DiscoveryState();
                }
            }
        }
        return instance;
    }

    public DiscoveryState() {
    }

    private void setIdPair(Pair<Integer, Integer> idPair) {
        this.idPair = idPair;
    }
}
