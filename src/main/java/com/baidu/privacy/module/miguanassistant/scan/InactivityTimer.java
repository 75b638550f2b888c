/*
 * Schedules a FinishActivityTask on its own single-thread executor, to run once the delay passes
 * after construction or the latest restart.
 */
package com.baidu.privacy.module.miguanassistant.scan;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Finishes an activity after a period of inactivity.
 */
public final class InactivityTimer {

    /**
     * 5 * 60 = 300 seconds.
     */
    private static final long INACTIVITY_DELAY_SECONDS = 5 * 60L;

    private final Activity activity;
    private final ScheduledExecutorService executor;
    private ScheduledFuture pendingTask;

    public InactivityTimer(Activity activity) {
        this.executor = Executors.newSingleThreadScheduledExecutor(new TimerThreadFactory());
        this.pendingTask = null;
        this.activity = activity;
        restart();
    }

    /**
     * Cancels any pending finish first, so at most one is scheduled and each call pushes the
     * deadline a full 300 seconds out.
     */
    public void restart() {
        cancelTask();
        pendingTask = executor.schedule(new FinishActivityTask(activity),
                INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
    }

    private void cancelTask() {
        if (pendingTask != null) {
            pendingTask.cancel(true);
            pendingTask = null;
        }
    }

    /**
     * After shutdown the executor rejects new schedules, so restart must not follow.
     */
    public void shutdown() {
        cancelTask();
        executor.shutdown();
    }

}
