/*
 * Holds two shared executors created when the class loads. One is a single-thread scheduler that
 * runs its tasks one at a time, and the other is a scheduled pool with five core threads.
 */
package com.baidu.privacy.modal.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadPools {

    private static ScheduledExecutorService singleExecutor = Executors
            .newSingleThreadScheduledExecutor();

    private static ScheduledExecutorService scheduledPool = Executors.newScheduledThreadPool(5);

    public static ScheduledExecutorService getSingleExecutor() {
        return singleExecutor;
    }

    public static ScheduledExecutorService getScheduledPool() {
        return scheduledPool;
    }

}
