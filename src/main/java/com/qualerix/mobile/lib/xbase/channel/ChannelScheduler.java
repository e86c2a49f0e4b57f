/*
 * Owns two lazily created single-thread scheduled executors: one runs the delayed reconnect task,
 * the other the connect-timeout guardian. Cancelling shuts an executor down with shutdownNow and
 * drops the reference, which discards any pending task. The next schedule call then builds a fresh
 * executor, so a shut-down executor is never reused.
 */
package com.qualerix.mobile.lib.xbase.channel;

import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper;
import com.qualerix.mobile.lib.base.util.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 连接任务调度
 */
public final class ChannelScheduler {
    private static volatile ChannelScheduler instance;

    /** 重连任务线程 */
    private ScheduledExecutorService reconnectExecutor;

    /** 检测连接超时守卫线程 */
    private ScheduledExecutorService guardianExecutor;

    public static ChannelScheduler getInstance() {
        if (null == instance) {
            synchronized (ThreadPoolHelper.class) {
                if (null == instance) {
                    instance = new ChannelScheduler();
                }
            }
        }

        return instance;
    }

    private ChannelScheduler() {
    }

    /**
     * The task runs five units of timeUnit after the call; ChannelService passes SECONDS, so a
     * reconnect fires five seconds later.
     */
    final void scheduleReconnect(@NonNull Runnable runnable, long delayTime, TimeUnit timeUnit) {
        Logger.d("Start to run ScheduleTask.");
        if (null == reconnectExecutor || reconnectExecutor.isShutdown()) {
            initReconnectExecutor();
        }

        reconnectExecutor.schedule(runnable, 5L, timeUnit);
    }

    final void shutdownReconnect() {
        if (null != reconnectExecutor && !reconnectExecutor.isShutdown()) {
            reconnectExecutor.shutdownNow();
            reconnectExecutor = null;
        }
    }

    private void initReconnectExecutor() {
        Logger.d("Start to init reconnect Scheduled Executor.");
        reconnectExecutor = Executors.newSingleThreadScheduledExecutor(new ReconnectThreadFactory(this));
    }

    /**
     * The task runs thirty units of timeUnit later; with SECONDS from setStatus this is the
     * thirty-second connect timeout.
     */
    final void scheduleGuardian(@NonNull Runnable runnable, long delayTime, TimeUnit timeUnit) {
        Logger.d("Start to run ScheduleTask.");
        if (null == guardianExecutor || guardianExecutor.isShutdown()) {
            initGuardianExecutor();
        }

        guardianExecutor.schedule(runnable, 30L, timeUnit);
    }

    /**
     * setStatus calls this on every status change, so a guardian from one connecting phase cannot
     * fire after the status has moved on.
     */
    final void cancelGuardian() {
        if (null != guardianExecutor && !guardianExecutor.isShutdown()) {
            guardianExecutor.shutdownNow();
            guardianExecutor = null;
        }
    }

    private void initGuardianExecutor() {
        Logger.d("Start to init Scheduled Executor.");
        guardianExecutor = Executors.newSingleThreadScheduledExecutor(new GuardianThreadFactory(this));
    }
}
