/*
 * A single permit built on a one-slot blocking queue: release puts a token in if the slot is
 * empty, and acquire or tryAcquire takes it out, waiting until one is there.
 */
package com.baidu.bair.impl.queue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class PermitQueue {
    private BlockingQueue queue = new ArrayBlockingQueue(1);

    public int acquire() {
        Object permit = null;
        try {
            // Blocks until a release; an interrupt leaves permit null and returns -1.
            permit = queue.take();
        } catch (InterruptedException e) {
        }

        return permit == null ? -1 : 0;
    }

    public int tryAcquire(long timeoutMs) {
        // Stays -2 only if interrupted; -1 means the timeout ran out and 0 means a permit was
        // taken.
        int result = -2;
        try {
            Object permit = queue.poll(timeoutMs,
                    TimeUnit.MILLISECONDS);
            result = permit == null ? -1 : 0;
        } catch (InterruptedException e) {
        }
        return result;
    }

    public void release() {
        // The lock makes the size check and the add one step, so two concurrent releases cannot
        // both add, and repeated releases still leave at most one permit.
        synchronized (this) {
            if (queue.size() == 0)
                queue.add(new Object());
        }
    }
}
