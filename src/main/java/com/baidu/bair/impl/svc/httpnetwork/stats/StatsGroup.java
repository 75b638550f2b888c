/*
 * Holds one statistics group: its string key, a total count and a map from item key to StatsItem.
 */
package com.baidu.bair.impl.svc.httpnetwork.stats;

import java.util.HashMap;

class StatsGroup {
    public long count;
    final RequestStats owner;
    public HashMap items;
    public String key;

    StatsGroup(RequestStats stats) {
        owner = stats;
        items = new HashMap();
    }
}
