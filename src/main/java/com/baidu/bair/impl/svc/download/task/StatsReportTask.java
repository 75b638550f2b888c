/*
 * Carries one statistics snapshot as an Event of the type that StatsManager.report uses, and can
 * merge another such event's counts into its own.
 */
package com.baidu.bair.impl.svc.download.task;

import com.baidu.bair.impl.svc.dispatch.Event;

class StatsReportTask extends Event {
    final StatsManager owner;

    /**
     * 合并同类型事件的计数
     */
    @Override
    public boolean apply(Event task) {
        boolean isOk = false;

        if (task != null && task.type == 7) {
            isOk = true;

            for (Object key : task.data.keySet()) {
                // Only keys already in this event are summed, as parsed longs, so 3 and 4 give 7.
                // Keys found only in the other event are dropped, and any type-7 event returns
                // true.
                String current = (String) this.data.get(key);

                if (current != null) {
                    current = String.valueOf(Long.valueOf(current) + Long.valueOf((String) task.data.get(key)));
                    this.data.put(key, current);
                }
            }
        }

        return isOk;
    }

    public StatsReportTask(StatsManager owner, int type, int subType) {
        super(type, subType);
        this.owner = owner;
    }
}
