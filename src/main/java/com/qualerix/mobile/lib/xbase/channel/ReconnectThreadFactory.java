/*
 * Names threads "Task:" plus a counter from 1, the same scheme as the guardian factory. Each
 * reconnect executor gets a fresh factory, so its first thread is "Task:1".
 */
package com.qualerix.mobile.lib.xbase.channel;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 连接重连 Executor 工厂
 */
final class ReconnectThreadFactory implements ThreadFactory {
    private ChannelScheduler owner;
    private final AtomicInteger threadCount;

    ReconnectThreadFactory(ChannelScheduler owner) {
        this.owner = owner;
        this.threadCount = new AtomicInteger(1);
    }


    @Override
    public final Thread newThread(@NonNull Runnable runnable) {
        return new Thread(runnable, "Task:" + threadCount.getAndIncrement());
    }
}
