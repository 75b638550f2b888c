/*
 * Client-side request hub. fetch wraps each request in a RetryRequest and queues it, and the
 * DeliveryThread drains that queue into dispatch. dispatch sends the request to the ChannelService
 * registered for its type, or completes it locally once its time-to-live has passed. Service
 * responses come back through cacheResponseHandler, which notifies the listener registered under
 * the request's key and may schedule retries on the shared executor. A service must be registered
 * with registerWriter before the first init to be bound.
 */
package com.baidu.bair.impl.svc.channel;

import android.content.Context;
import android.os.Parcel;

import com.baidu.bair.impl.svc.channel.cache.CacheEntry;
import com.baidu.bair.impl.svc.channel.cache.CacheStore;
import com.baidu.bair.impl.svc.bpc.stats.StatsManager;
import com.baidu.bair.impl.queue.PermitQueue;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class BpcManager {

    private static volatile BpcManager instance = null;

    CacheStore cacheStore;

    /**
     * Each fetch and prefetch releases one permit, and DeliveryThread acquires one per loop pass,
     * so a release wakes it to drain both queues.
     */
    PermitQueue permitQueue = new PermitQueue();
    /**
     * Read and cleared by DeliveryThread, so the stored entries are reloaded only on its first
     * pass.
     */
    boolean cacheLoadPending = true;
    ConcurrentLinkedQueue dispatchQueue;
    /**
     * RetryRequest objects keyed by request id, held from dispatch until a response with priority
     * 1, 2 or 3 removes them.
     */
    ConcurrentHashMap pendingRequests;

    private AtomicInteger initCount;
    private DeliveryThread deliveryThread;
    ScheduledThreadPoolExecutor scheduler;
    ConcurrentLinkedQueue prefetchQueue;

    ConcurrentHashMap keyFilters;
    ConcurrentHashMap requestListeners;
    private ConcurrentHashMap services;
    RequestListener cacheResponseHandler;

    private BpcManager() {
        dispatchQueue = new ConcurrentLinkedQueue();
        pendingRequests = new ConcurrentHashMap();
        initCount = new AtomicInteger();
        deliveryThread = new DeliveryThread(this);
        scheduler = new ScheduledThreadPoolExecutor(2);
        prefetchQueue = new ConcurrentLinkedQueue();
        keyFilters = new ConcurrentHashMap();
        requestListeners = new ConcurrentHashMap();
        services = new ConcurrentHashMap();
        cacheResponseHandler = new CacheResponseHandler(this);
    }

    public static BpcManager getInstance() {
        if (instance == null) {
            synchronized (BpcManager.class) {
                if (instance == null) {
                    instance = new BpcManager();
                }
            }
        }
        return instance;
    }

    /**
     * If a cached copy with this tag exists it is deleted. Otherwise RetryTask checks again after
     * one second, up to two more times, so there are at most three checks in all.
     */
    final synchronized void waitFor(String uuid) {
        CacheEntry entry = cacheStore.queryByTag(uuid);
        if (entry != null) {
            cacheStore.delete(uuid);
        } else {
            RetryTask task = new RetryTask(this, uuid);
            scheduler.schedule(task, 1000, TimeUnit.MILLISECONDS);
        }
    }

    void dispatch(RetryRequest request) {
        StatsManager.getInstance().recordSecondary("600", "");
        // Example: with the default ttl of 86,400,000 ms, a request created at time T counts as
        // expired from T + 86,400,001 on and is finished locally by ProcessTask instead of being
        // sent.
        if (request.getRequest().getCreateTime() + request.getRequest().getTtl() < System.currentTimeMillis()) {
            // 超过时间生命周期
            ProcessTask task = new ProcessTask(this, request.getRequest());
            // Stored before the task runs so that CacheResponseHandler finds the entry when
            // ProcessTask feeds the request back to it.
            pendingRequests.put(request.getRequest().getRequestId(), request);
            scheduler.execute(task);
            StatsManager.getInstance().recordSecondary("600", "4");
        } else {
            // Services are keyed by the boxed type given to registerWriter. If no service matches
            // the type, the request is not stored, sent or retried.
            ChannelService service = (ChannelService) services.get(request.getRequest().getType());
            if (service != null) {
                pendingRequests.put(request.getRequest().getRequestId(), request);
                request.getRequest().setSentTime(System.currentTimeMillis());
                service.process(request.getRequest());
                StatsManager.getInstance().recordSecondary("600", "3");
            }
        }
    }

    public void init(Context context, String key, RequestListener listener) {
        // Only the first caller binds the services and starts the delivery thread. Every caller's
        // listener is stored, replacing any earlier listener under the same key.
        if (initCount.getAndIncrement() == 0) {
            Set keys = ((AbstractMap) services).keySet();
            for (Iterator i = keys.iterator(); i.hasNext(); ) {
                ChannelService service = (ChannelService) services.get(i.next());
                if (service != null) {
                    service.setRequestListener(cacheResponseHandler);
                    service.bind(context);
                }
            }
            cacheStore = new CacheStore(context);
            deliveryThread.start();
        }
        requestListeners.put(key, listener);
    }

    /**
     * The last release clears all listeners and calls stop on each service.
     */
    public void release() {
        if (initCount.decrementAndGet() == 0) {
            requestListeners.clear();
            Set keys = ((AbstractMap) services).keySet();
            for (Iterator i = keys.iterator(); i.hasNext(); ) {
                ChannelService service = (ChannelService) services.get(i.next());
                if (service != null) {
                    service.stop();
                }
            }
        }
    }

    /**
     * Sends nothing itself: the request is queued for the delivery thread and its id is returned
     * at once, so the caller matches the later response by that id.
     */
    public String fetch(String key, BpcRequest request) {
        StatsManager.getInstance().recordSecondary("500", "");
        StatsManager.getInstance().recordSecondary("500", "3");

        if (request.getAttempts() == 2) {
            StatsManager.getInstance().recordSecondary("500", "2");
        } else {
            StatsManager.getInstance().recordSecondary("500", "1");
        }

        String uuid = request.getRequestId();
        RetryRequest bcRequest = new RetryRequest(this, key, request);
        dispatchQueue.add(bcRequest);
        permitQueue.release();
        return uuid;
    }

    public void prefetch(String ext) {
        prefetchQueue.add(ext);
        permitQueue.release();
        StatsManager.getInstance().recordSecondary("1000", "");
    }

    public void registerFilter(String key, KeyFilter filter) {
        keyFilters.put(key, filter);
    }

    /**
     * The first non-null service for a type wins; any later service for that type is refused and
     * false is returned.
     */
    public boolean registerWriter(int type, ChannelService service) {
        boolean result = false;
        if (service != null && services.get(type) == null) {
            services.put(type, service);
            result = true;
        }
        return result;
    }

    BpcRequest restoreRequest(CacheEntry entry) {
        // The entry bytes hold a whole marshalled BpcRequest, so the parcel is rewound to position
        // 0 before the creator reads the fields back in writeToParcel order.
        Parcel ps = Parcel.obtain();
        ps.unmarshall(entry.data, 0, entry.data.length);
        ps.setDataPosition(0);
        BpcRequest request = (BpcRequest) BpcRequest.CREATOR.createFromParcel(ps);
        ps.recycle();
        // Callback shall not be restored
        request.setListener((RequestListener) null);
        return request;
    }

}
