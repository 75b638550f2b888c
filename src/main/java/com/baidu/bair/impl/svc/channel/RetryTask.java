/*
 * Follow-up check started by BpcManager.waitFor. It looks for a cached entry with the given tag
 * once a second and deletes it when found. After two misses it records a stat and stops.
 */
package com.baidu.bair.impl.svc.channel;

import java.util.concurrent.TimeUnit;

import com.baidu.bair.impl.svc.channel.cache.CacheEntry;
import com.baidu.bair.impl.svc.bpc.stats.StatsManager;

class RetryTask implements Runnable {

    final BpcManager manager;

    private int retries;
    private String key;

    public RetryTask(BpcManager manager, String key) {
        this.manager = manager;
        retries = 0;
        this.key = key;
    }

    @Override
    public void run() {
        CacheEntry entry = manager.cacheStore.queryByTag(key);
        if (entry != null) {
            manager.cacheStore.delete(key);
        } else {
            // Continue the wait
            if (++retries < 2) {
                manager.scheduler.schedule(this, 1000, TimeUnit.MILLISECONDS);
            } else {
                // Give up eventually
                StatsManager.getInstance().recordSecondary("1200", "");
            }
        }
    }

}
