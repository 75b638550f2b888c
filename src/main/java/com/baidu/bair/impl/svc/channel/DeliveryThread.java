/*
 * Worker thread for BpcManager. On its first pass it resends every stored cache entry that no key
 * filter accepts. On each pass it drains the dispatch queue into dispatch and turns prefetch tags
 * into fetches of the matching cached entries. It then blocks on the permit queue until more work
 * arrives.
 */
package com.baidu.bair.impl.svc.channel;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import com.baidu.bair.impl.svc.channel.cache.CacheEntry;
import com.baidu.bair.impl.svc.bpc.stats.StatsManager;

class DeliveryThread extends Thread {

    final BpcManager manager;

    DeliveryThread(BpcManager manager) {
        super();
        this.manager = manager;
    }

    void drainQueue() {
        RetryRequest request;
        while ((request = (RetryRequest) manager.dispatchQueue.poll()) != null) {
            manager.dispatch(request);
        }
    }

    @Override
    public void run() {
        while (!isInterrupted()) {

            if (manager.cacheLoadPending) {
                // Load cached items once; entries accepted by a filter are skipped
                manager.cacheLoadPending = false;
                List<CacheEntry> items = manager.cacheStore.createTable();
                // The filters are copied into a list once, so every cache entry is tested against
                // the same set.
                Set keys = ((AbstractMap) manager.keyFilters).keySet();
                List<KeyFilter> list = new LinkedList<>();
                for (Iterator i = keys.iterator(); i.hasNext(); ) {
                    list.add((KeyFilter) manager.keyFilters.get(i.next()));
                }
                for (CacheEntry item : items) {
                    boolean handled = false;
                    for (KeyFilter filter : list) {
                        if (filter.accept(item.tag)) {
                            handled = true;
                            break;
                        }
                    }
                    if (!handled) {
                        // Restored requests carry no listener and are fetched under the key
                        // "cache", so their replies go to the listener registered with that key.
                        manager.fetch("cache", manager.restoreRequest(item));
                        StatsManager.getInstance().recordSecondary("800", "");
                    }
                }
                // 如有本地缓存，将迭代缓存，将它们发送到服务端。
            }
            // Runs after the cache load, so the requests just fetched are dispatched in the same
            // pass.
            drainQueue();
            while (!manager.prefetchQueue.isEmpty()) {
                String ext = (String) manager.prefetchQueue.poll();
                List<CacheEntry> items = manager.cacheStore.queryByExt(ext);
                for (CacheEntry item : items) {
                    // Each fetch here releases a permit, so the acquire below returns at once and
                    // the next pass dispatches these requests.
                    manager.fetch("cache", manager.restoreRequest(item));
                    StatsManager.getInstance().recordSecondary("800", "");
                }
            }
            manager.permitQueue.acquire();

        }
    }
}
