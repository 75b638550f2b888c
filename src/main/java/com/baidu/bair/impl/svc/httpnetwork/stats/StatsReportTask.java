/*
 * Carries one RequestStats snapshot through the event dispatcher. apply merges another type-4
 * event into this one by parsing both counts as longs and adding the other event's count to each
 * entry this task already holds. Keys that only the other event has are dropped, and any type-4
 * event returns true even when no key matched.
 */
package com.baidu.bair.impl.svc.httpnetwork.stats;

import com.baidu.bair.impl.svc.dispatch.Event;
import java.util.Iterator;

class StatsReportTask extends Event {
    final RequestStats stats;

    @Override
    public boolean apply(Event event) {
        boolean applied = false;
        if (event != null && event.type == 4) {
            Iterator iterator = event.data.keySet().iterator();
            while (iterator.hasNext()){
                Integer index = (Integer)iterator.next();
                String oldValue = (String)data.get(index);
                if(oldValue != null) {
                    long total = Long.valueOf(oldValue) + Long.valueOf((String)event.data.get(index));
                    data.put(index, String.valueOf(total));
                }
            }

            applied = true;
        }

        return applied;
    }

    public StatsReportTask(RequestStats perf, int type, int size) {
        super(type, size);
        stats = perf;
    }
}
