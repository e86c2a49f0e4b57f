/*
 * Names threads "Task:" plus a counter starting at 1. ChannelScheduler builds a new factory for
 * every guardian executor, so the first thread of each one is "Task:1".
 */
package com.qualerix.mobile.lib.xbase.channel;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 连接任务 Executor 工厂
 */
final class GuardianThreadFactory implements ThreadFactory {
    private ChannelScheduler owner;
    private final AtomicInteger threadCount;

    GuardianThreadFactory(ChannelScheduler owner) {
        this.owner = owner;
        this.threadCount = new AtomicInteger(1);
    }


    @Override
    public final Thread newThread(@NonNull Runnable runnable) {
        return new Thread(runnable, "Task:" + threadCount.getAndIncrement());
    }
}
