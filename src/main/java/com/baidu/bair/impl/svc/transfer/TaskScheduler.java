/*
 * Lazily created singleton around a two-thread ScheduledThreadPoolExecutor. It runs the one-shot
 * and repeating jobs of the transfer package: delays, timeouts, cancels and progress reports.
 */
package com.baidu.bair.impl.svc.transfer;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 描述:通过ScheduledThreadPoolExecutor调度定时任务和重复任务
 */
class TaskScheduler {
    private static volatile TaskScheduler instance;

    private ScheduledThreadPoolExecutor executor;

    private TaskScheduler() {
        executor = new ScheduledThreadPoolExecutor(2);
    }

    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    public ScheduledFuture scheduleRepeating(Runnable runnable, long initialDelay, long period,
            TimeUnit unit) {
        // Fixed delay: each run starts period units after the previous run ends.
        return executor.scheduleWithFixedDelay(runnable, initialDelay, period, unit);
    }

    public ScheduledFuture scheduleOnce(Runnable runnable, long delay, TimeUnit unit) {
        return executor.schedule(runnable, delay, unit);
    }

    /**
     * Ignores null; otherwise cancels with interruption and removes the job from the executor's
     * queue.
     */
    public void cancelTask(ScheduledFuture future) {
        if (future != null) {
            future.cancel(true);
            executor.remove((Runnable) future);
        }
    }
}
