/*
 * Delayed task that caches a request nobody has answered. If it is still in state 1 when it runs,
 * it marshals the request into a CacheEntry tagged with the request id and the controller's
 * current state, stores it, and moves to state 2. markSent makes the same move without caching, so
 * whichever happens first decides whether the request is cached.
 */
package com.baidu.bair.impl.svc.channel;

import android.os.Parcel;

import com.baidu.bair.impl.svc.channel.cache.CacheEntry;
import com.baidu.bair.impl.svc.bpc.stats.StatsManager;

class RequestTask implements Runnable {

    final RequestScheduler scheduler;

    private Object lock;
    private BpcRequest request;
    private int state;  // 1: new, 2: cached or answered

    public RequestTask(RequestScheduler scheduler, BpcRequest r) {
        this.scheduler = scheduler;
        lock = new Object();
        request = r;
        state = 1;      // Initial state
    }

    public BpcRequest getRequest() {
        return request;
    }

    public void markSent() {
        synchronized (lock) {
            if (1 == state) {
                state = 2;
            }
        }
    }

    @Override
    public void run() {
        // The lock makes the state check and the state change atomic with respect to markSent.
        synchronized (lock) {
            switch (state) {
                case 1:
                    CacheEntry entry = new CacheEntry();
                    Parcel p = Parcel.obtain();
                    entry.tag = request.getRequestId();
                    entry.ext = scheduler.controller.getState();
                    request.writeToParcel(p, 0);
                    entry.data = p.marshall();
                    p.recycle();
                    scheduler.cacheStore.insert(entry);
                    state = 2;
                    StatsManager.getInstance().record("300", "");
                    break;
                case 2:
                    break;
            }
        }
    }

}
