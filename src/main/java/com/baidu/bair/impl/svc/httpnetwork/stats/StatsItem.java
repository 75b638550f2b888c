/*
 * Holds one counter, which starts at the value passed to the constructor.
 */
package com.baidu.bair.impl.svc.httpnetwork.stats;

class StatsItem {
    final RequestStats owner;
    public long count;

    public StatsItem(RequestStats perf, long fail) {
        owner = perf;
        count = fail;
    }
}
