/*
 * Runnable that cancels a transfer task on the scheduler thread and, when built with notify true,
 * also calls its onFinish so the finish path still runs.
 */
package com.baidu.bair.impl.svc.transfer;

/**
 * 描述:取消任务，先调用任务的cancel，任务未在执行时再调用onFinish
 */
class CancelTask implements Runnable {
    final RequestManager manager;
    private TransferTask task = null;
    private boolean notifyFinished = false;

    public CancelTask(RequestManager manager, TransferTask task, boolean notify) {
        this.manager = manager;
        this.task = task;
        this.notifyFinished = notify;
    }

    @Override
    public void run() {
        task.cancel();
        if (notifyFinished) {
            task.onFinish();
        }
    }

}
