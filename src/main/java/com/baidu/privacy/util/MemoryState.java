package com.baidu.privacy.util;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * <p> Memory state including latch for thread, and cache string.</p>
 * @classname MemoryState.java
 */
class MemoryState {

    /** Notifies the waiting threads when the result has been written to disk. */
    public final CountDownLatch latch = new CountDownLatch(1);
    public volatile boolean done = false;

    public void setDone(boolean done) {
        this.done = done;
        latch.countDown();
    }
    public boolean changed;

    public List changedKeys;

    public Map newValues;
}
