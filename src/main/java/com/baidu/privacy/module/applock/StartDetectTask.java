/*
 * Runnable that start schedules 80 ms ahead; it calls handleMessage(1), the resume path, which
 * begins the polling loop.
 */
package com.baidu.privacy.module.applock;

/**
 * 启动检测线程
 */
class StartDetectTask implements Runnable {

    /**
     * AppRunningDetector
     */
    final AppRunningDetector detector;

    StartDetectTask(AppRunningDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        detector.handleMessage(1, null);
    }
}
