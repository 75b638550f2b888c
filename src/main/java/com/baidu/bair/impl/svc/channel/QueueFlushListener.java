/*
 * Lifecycle hook for the remote session. On start it rebuilds the pending queue so that in-flight
 * and unsent tasks are resent, oldest first. On stop it wakes the dispatch thread.
 */
package com.baidu.bair.impl.svc.channel;

import com.baidu.bair.impl.svc.bpc.stats.StatsManager;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

class QueueFlushListener implements LifecycleListener {

    final RequestScheduler scheduler;

    QueueFlushListener(RequestScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onStart() {
        // Pauses DispatchThread.sendPending while the queue is rebuilt.
        scheduler.flushing = true;
        ConcurrentLinkedQueue q;
        synchronized (scheduler.queueLock) {
            q = scheduler.pending;
            // Requests submitted during the rebuild go into this empty queue and are appended
            // after the sorted tasks below.
            scheduler.pending = new ConcurrentLinkedQueue();
        }
        ConcurrentLinkedQueue pendingLeaving = new ConcurrentLinkedQueue();
        List<RequestTask> list = new ArrayList<>();
        // In-flight tasks are copied, not removed, so each one stays in inFlight as well as in the
        // new queue.
        Set keys = ((AbstractMap) scheduler.inFlight).keySet();
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            list.add((RequestTask) scheduler.inFlight.get(i.next()));
        }
        while (!q.isEmpty()) {
            list.add((RequestTask) q.poll());
        }
        // Example: tasks created at 30, 10 and 20 end up in the order 10, 20, 30.
        Collections.sort(list, new RequestComparator());
        for (RequestTask task : list) {
            pendingLeaving.add(task);
        }
        synchronized (scheduler.queueLock) {
            while (!scheduler.pending.isEmpty()) {
                pendingLeaving.add((RequestTask) scheduler.pending.poll());
            }
            scheduler.pending = pendingLeaving;
        }
        scheduler.flushing = false;
        StatsManager.getInstance().record("400", "");
    }

    @Override
    public void onStop() {
        scheduler.permitQueue.release();
    }

}
