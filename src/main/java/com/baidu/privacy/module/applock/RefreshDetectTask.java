/*
 * Runnable scheduled after each poll; it calls handleMessage(1), whose resume polls once and
 * schedules the next such task.
 */
package com.baidu.privacy.module.applock;

/**
 * 刷新检测线程
 */
class RefreshDetectTask implements Runnable {

    /**
     * AppRunningDetector
     */
    final AppRunningDetector detector;

    RefreshDetectTask(AppRunningDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        detector.handleMessage(1, null);
    }
}
