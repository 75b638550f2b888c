package com.baidu.bair.impl.svc.transfer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs transfer tasks. Each finished run goes to the manager's finishedTasks, and the dispatch
 * thread is woken to release its connection and finish, retry or park the task.
 */
class PausableThreadPool extends ThreadPoolExecutor {
    final RequestManager manager;

    PausableThreadPool(RequestManager manager, int coreSize, int maxSize, long keepAlive, TimeUnit unit,
            BlockingQueue queue) {
        super(coreSize, maxSize, keepAlive, unit, queue);
        this.manager = manager;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (r instanceof TransferTask) {
            manager.finishedTasks.add(r);
            manager.waitLock.release();
        }
    }
}
