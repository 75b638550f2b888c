package com.baidu.bair.impl.svc.transfer;

import java.util.concurrent.ScheduledFuture;

/**
 * Fires when a request's timeout has passed and expires its task; finishTask cancels future when
 * the task ends first.
 */
class TaskRunner implements Runnable {
    final RequestManager manager;
    private final TransferTask task;
    ScheduledFuture future;

    TaskRunner(RequestManager manager, TransferTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        task.expire();
    }
}
