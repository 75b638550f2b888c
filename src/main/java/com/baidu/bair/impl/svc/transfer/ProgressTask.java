/*
 * Scheduled repeatedly by ProgressTracker.start; each run makes the tracker report its current
 * progress.
 */
package com.baidu.bair.impl.svc.transfer;

/**
 * 描述:用于定时后，每隔一秒执行一次并且重复执行。
 * @see TaskScheduler
 */
class ProgressTask implements Runnable {
    final ProgressTracker tracker;

    ProgressTask(ProgressTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.report();
    }
}
