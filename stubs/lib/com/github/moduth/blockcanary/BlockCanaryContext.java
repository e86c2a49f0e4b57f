// Stand-in for BlockCanary's BlockCanaryContext (com.github.moduth.blockcanary, not served): the
// settings of the main-thread block detector; defaults only.
package com.github.moduth.blockcanary;

public class BlockCanaryContext {
    /** Main-thread pause, in ms, that counts as a block. */
    public int provideBlockThreshold() {
        return 1000;
    }
}
