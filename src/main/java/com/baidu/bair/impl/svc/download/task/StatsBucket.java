/*
 * Holds one metric group: its key, its own tally, and the named counters that StatsManager updates
 * under its lock.
 */
package com.baidu.bair.impl.svc.download.task;

import java.util.HashMap;

class StatsBucket {
    public String key;
    public long count;
    public HashMap counters;

    final StatsManager owner;

    StatsBucket(StatsManager owner) {
        this.owner = owner;

        this.counters = new HashMap();
    }
}
