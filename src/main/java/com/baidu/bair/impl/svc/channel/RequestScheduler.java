/*
 * Sender-side queue for requests. submit adds tasks to pending and releases a permit,
 * DispatchThread sends them through the controller chosen by start, and ResponseHandler completes
 * them from inFlight. Requests whose attempts is 2 also get a delayed RequestTask that stores them
 * in the cache store if no response has arrived by then. start must run before anything is sent,
 * because it creates the controller and the cache store and starts the thread.
 */
package com.baidu.bair.impl.svc.channel;

import com.baidu.bair.impl.svc.channel.cache.CacheStore;
import com.baidu.bair.impl.svc.bpc.session.RemoteSessionClient;
import com.baidu.bair.impl.svc.bpc.session.SessionClient;
import com.baidu.bair.impl.svc.bpc.stats.StatsManager;
import com.baidu.bair.impl.svc.framework.ServiceFramework;
import com.baidu.bair.impl.queue.PermitQueue;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestScheduler {

    ChannelController controller;
    // Requests queued, but not sent over wire yet
    ConcurrentLinkedQueue pending;
    // Sent requests awaiting a response, keyed by request id
    ConcurrentHashMap inFlight;
    // Guards replacement of the pending queue
    Object queueLock;

    private DispatchThread dispatchThread;
    private ScheduledThreadPoolExecutor scheduler;

    PermitQueue permitQueue;

    private int startCount = 0;
    /**
     * Milliseconds between submit and the caching task for requests whose attempts is 2.
     */
    private long scheduleDelay = 200;

    CacheStore cacheStore;

    /**
     * Set by QueueFlushListener while it rebuilds pending; DispatchThread sends nothing while it
     * is true.
     */
    boolean flushing;

    public RequestScheduler() {
        pending = new ConcurrentLinkedQueue();
        inFlight = new ConcurrentHashMap();
        permitQueue = new PermitQueue();
        queueLock = new Object();
        flushing = false;
        dispatchThread = new DispatchThread(this);
        scheduler = new ScheduledThreadPoolExecutor(2);
    }

    public synchronized void start(int mode) {
        // Only the first call picks the controller and starts the thread; later calls, whatever
        // their mode, only raise the count.
        if (startCount == 0) {
            ResponseHandler responseHandler = new ResponseHandler(this);
            switch (mode) {
                // Mode 1 gets a SessionClient with no lifecycle listener; every other mode gets a
                // RemoteSessionClient with a QueueFlushListener.
                case 1:
                    controller = new SessionClient();
                    controller.setRequestListener(responseHandler);
                    controller.reset();
                    break;
                default:
                    controller = new RemoteSessionClient();
                    LifecycleListener listener = new QueueFlushListener(this);
                    controller.setLifecycleListener(listener);
                    controller.setRequestListener(responseHandler);
                    controller.reset();
                    break;
            }
            cacheStore = new CacheStore(ServiceFramework.getInstance().getContext());
            dispatchThread.start();
        }
        startCount++;
    }

    public String submit(BpcRequest request) {

        StatsManager.getInstance().record("100", "");
        if (request == null) {
            StatsManager.getInstance().record("100", "4");
            return null;
        }

        StatsManager.getInstance().record("100", "3");
        request.setMode(1);
        RequestTask task = new RequestTask(this, request);
        if (request.getAttempts() == 2) {
            scheduler.schedule(task, scheduleDelay, TimeUnit.MILLISECONDS);
            StatsManager.getInstance().record("100", "2");
        } else {
            StatsManager.getInstance().record("100", "1");
        }
        // Locked so the add cannot land in a queue that QueueFlushListener is swapping out.
        synchronized (queueLock) {
            pending.add(task);
        }
        permitQueue.release();
        return request.getRequestId();

    }

}
