package com.baidu.privacy.module.miguanassistant.scan;

import java.util.concurrent.ThreadFactory;

/**
 * Makes daemon threads, so a pending inactivity countdown never keeps the process alive.
 */
final class TimerThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    }
}
