package com.baidu.brain;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton, for main entrance APIs.
 */
public final class BrainManager {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile BrainManager instance;

    private AtomicBoolean initialized = new AtomicBoolean(false);

    private ListenerRegistry dispatcher = new ListenerRegistry();

    private BrainManager() {
    }

    public static BrainManager getInstance() {
        // The outer check skips locking once the instance exists. The inner one stops two threads
        // that both saw null from creating two instances.
        if (instance == null) {
            synchronized (BrainManager.class) {
                if (instance == null) {
                    instance = new BrainManager();
                }
            }
        }

        return instance;
    }

    /**
     * 添加 Brain 系统级别事件处理 Listener。
     */
    public void addListener(BrainListener listener) {
        dispatcher.addListener(listener);
    }

}
