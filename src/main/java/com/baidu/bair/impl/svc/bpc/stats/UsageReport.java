/*
 * Event carrying a snapshot map from StatsManager. apply merges another report of type 5 or 6 into
 * this one by adding the counts of keys present in both, for example "3" plus "4" stored as "7".
 * Keys found only in the delta are dropped, and a null delta or any other type returns false.
 */
package com.baidu.bair.impl.svc.bpc.stats;

import com.baidu.bair.impl.svc.dispatch.Event;

import java.util.Set;

class UsageReport extends Event {
    final StatsManager manager;

    @Override
    public boolean apply(Event delta) {
        boolean success = false;

        if (delta != null &&
                (delta.type == 5 || delta.type == 6)) {
            Set keys = delta.data.keySet();

            for (Object key : keys) {
                String value = (String) data.get(key);
                if (value != null) {
                    String newValue = Long.valueOf(value) + Long.valueOf((String)delta.data.get(key)) + "";
                    data.put(key, newValue);
                }
            }
            success = true;
        }

        return success;
    }

    public UsageReport(StatsManager manager, int type, int subtype) {
        super(type, subtype);
        this.manager = manager;
    }
}
