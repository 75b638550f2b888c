package com.baidu.security.datareport;

import android.util.Pair;

import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * Consumer loop that moves events from a shared input list into size-limited batches and hands
 * finished packets to the upload queue. It starts two flush threads that share its ReentrantLock
 * and Condition, so timed flushes and batch appends never overlap. The input list and the upload
 * queue are each guarded by their own monitor, using wait and notify. Interrupting the dispatcher
 * thread interrupts both flush threads, waits for them to finish, and then delivers whatever
 * remains in the batch.
 */
class ReportDispatcher implements Runnable {
    private LinkedList queue = null;
    private ReportQueue buffer = null;
    /**
     * Package-visible because both flush tasks read and replace the batch while holding the shared
     * lock.
     */
    ReportBatch batch = null;
    private ReentrantLock lock = new ReentrantLock();
    private Condition notEmpty = lock.newCondition();
    private Thread[] flushThreads = {
            new Thread(new FlushTask(this, lock, notEmpty), "flush"),
            new Thread(new WifiFlushTask(this, lock, notEmpty), "flushWifi")
    };

    public ReportDispatcher(LinkedList in, ReportQueue out) {
        queue = in;
        buffer = out;
        // The flush threads start inside the constructor, before run is called on any thread.
        flushThreads[0].start();
        flushThreads[1].start();
    }

    @Override
    public void run() {
        while (true) {
            Pair<String, JSONObject> jsonEvent = null;
            try {
                jsonEvent = take();
                appendToBatch(jsonEvent);
            } catch (InterruptedException e) {
                flushThreads[0].interrupt();
                flushThreads[1].interrupt();
                try {
                    flushThreads[0].join();
                    flushThreads[1].join();
                    // This runs only after both joins, so no flush thread can replace the batch in
                    // the meantime.
                    flushBatch();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                break;
            } catch (IOException e) {
                // When delivery fails, the event goes to the tail of the list and is retried after
                // any events that arrived in the meantime.
                requeue(jsonEvent);
                e.printStackTrace();
            }
        }
    }

    private Pair<String, JSONObject> take() throws InterruptedException {
        synchronized (queue) {
            // The loop guards against spurious wakeups. Producers must notify on this same list
            // after they add an event.
            while (queue.size() == 0) {
                queue.wait();
            }
            return (Pair<String, JSONObject>) queue.removeFirst();
        }
    }

    private void requeue(Pair<String, JSONObject> jsonEvent) {
        synchronized (queue) {
            queue.addLast(jsonEvent);
        }
    }

    private void appendToBatch(Pair<String, JSONObject> jsonEvent) throws IOException {
        // The batch is created lazily under the lock when the first event arrives.
        lock.lock();

        if (null == batch) {
            batch = new ReportBatch();
        }
        try {
            // If adding the event would exceed the limit, the current batch is delivered and the
            // event starts a new batch.
            if (!ReportPacketBuilder.exceedsLimit(batch, jsonEvent)) {
                batch.addEvent(jsonEvent.first, jsonEvent.second);
            } else {
                deliver(ReportPacketBuilder.buildPacket(batch));
                // Wakes one waiting flush task. Its await returns true, so its interval starts
                // over instead of flushing right after a batch was sent.
                notEmpty.signal();
                batch = new ReportBatch();
                batch.addEvent(jsonEvent.first, jsonEvent.second);
            }
        } finally {
            lock.unlock();
        }
    }

    public void flushBatch() throws IOException {
        lock.lock();
        try {
            if (batch != null && batch.hasEvents()) {
                deliver(ReportPacketBuilder.buildPacket(batch));
            }

        } finally {
            lock.unlock();
        }
    }

    void deliver(ReportData pkt) throws IOException {
        // Enqueueing and notifying both happen under the queue's monitor, which wakes an
        // UploadTask waiting in takeBatchWhenReady.
        synchronized (buffer) {
            buffer.enqueue(pkt);
            buffer.notify();
        }
    }
}
