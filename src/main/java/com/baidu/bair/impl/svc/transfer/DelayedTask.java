/*
 * Holds a request whose start is postponed. When the scheduled delay elapses, run puts the task
 * back into its host queue under the manager lock and wakes the dispatch thread, unless cancel got
 * there first. The state moves from active to either cancelled or done, and that transition
 * decides which path takes effect.
 */
package com.baidu.bair.impl.svc.transfer;

import java.util.concurrent.ScheduledFuture;

import com.baidu.bair.impl.svc.httpnetwork.stats.HttpNetworkLogger;

/**
 * 描述:延迟指定时间(request设置)添加任务,添加任务后通过future在指定时间执行run，将任务添加到RequestQueue中
 */
class DelayedTask implements Runnable {
    final RequestManager manager;
    private static final int TASK_ACTIVE = 1;
    private static final int TASK_CANCEL = 2;
    private static final int TASK_DONE = 3;
    /**
     * Starts at 0, but the constructor sets it to active; cancel and run act only from the active
     * state.
     */
    private int state = 0;
    private ScheduledFuture future;
    private TransferTask task;

    public DelayedTask(RequestManager manager, TransferTask task) {
        this.manager = manager;
        this.task = task;
        this.state = TASK_ACTIVE;
    }

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    public TransferTask getTask() {
        return task;
    }

    /**
     * Returns true if the task was active or already cancelled, and false once run has completed
     * it.
     */
    public boolean cancel() {
        boolean result = true;
        switch (state) {
        case TASK_ACTIVE:
            state = TASK_CANCEL;
            TaskScheduler.getInstance().cancelTask(future);
            manager.delayedTasks.remove(task.getUrl());
            break;
        case TASK_CANCEL:
            break;
        default:
            result = false;
            break;
        }
        return result;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            switch (state) {
            case TASK_ACTIVE:
                HttpNetworkLogger.info("run delay task: " + task.getUrl());
                manager.dispatchThread.requeueTask(task);
                manager.waitLock.release();
                state = TASK_DONE;
                break;
            case TASK_CANCEL:
            default:
                break;
            }
            // The map entry is dropped only when this run completed the task.
            if (state == TASK_DONE) {
                manager.delayedTasks.remove(task.getUrl());
            }
        }
    }
}
