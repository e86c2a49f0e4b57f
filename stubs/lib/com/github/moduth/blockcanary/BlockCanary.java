// Stand-in for BlockCanary (com.github.moduth.blockcanary, not served): detects main-thread blocks
// by timing each message the main Looper dispatches and logs those over the threshold.
package com.github.moduth.blockcanary;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

public class BlockCanary {
    private static BlockCanary instance;
    private final BlockCanaryContext context;

    private BlockCanary(BlockCanaryContext context) {
        this.context = context;
    }

    public static BlockCanary install(Context context, BlockCanaryContext blockCanaryContext) {
        instance = new BlockCanary(blockCanaryContext);
        return instance;
    }

    /**
     * Only logs a warning; BlockCanary also samples stacks and CPU and posts a notification.
     */
    public void start() {
        final long[] start = {0};
        Looper.getMainLooper().setMessageLogging(line -> {
            if (line.startsWith(">>>>>")) {
                start[0] = SystemClock.uptimeMillis();
            } else if (line.startsWith("<<<<<") && start[0] > 0) {
                long took = SystemClock.uptimeMillis() - start[0];
                if (took > context.provideBlockThreshold()) {
                    Log.w("BlockCanary", "main thread blocked " + took + " ms: " + line);
                }
            }
        });
    }
}
