/*
 * Process-wide singleton that keeps integer-keyed counters as decimal strings and publishes them
 * on demand. add accumulates, put overwrites, and report logs every entry, hands a copy to a
 * StatisticsMergeTask, zeroes keys 1000 to 1999 and dispatches the task. Every access to the map
 * locks on the map itself.
 */
package com.baidu.bair.impl.svc.userknrl.reportcache;

import java.util.HashMap;
import java.util.Iterator;

import com.baidu.bair.impl.svc.dispatch.EventDispatcher;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

public class ReportStatistics
{
    private boolean initialized = false;

    private ReportStatistics()
    {
    }

    private static ReportStatistics INSTANCE = new ReportStatistics();

    public static ReportStatistics getInstance()
    {
        return INSTANCE;
    }

    /**
     * Keys are Integer areas and values decimal strings; every writer stores String.valueOf
     * output, so the parse in add only sees numbers.
     */
    HashMap counters = new HashMap();//[key, value]

    /**
     * Example: add(1001, 3) then add(1001, 4) leaves "7"; the sum is int arithmetic and wraps past
     * Integer.MAX_VALUE.
     */
    public void add(int area, int key)
    {
        synchronized(counters)
        {
            if(!counters.containsKey(area))
            {
                counters.put(area, String.valueOf(key));
            }
            else
            {
                int iCurCount = Integer.valueOf((String)counters.get(area));
                String nValue = String.valueOf(iCurCount + key);
                counters.put(area, nValue);
            }
        }
    }

    /**
     * Example: with 2001 holding "2", put(2001, 5) stores "2" at 3001 and "5" at 2001.
     */
    public void put(int area, int key)
    {
        synchronized(counters)
        {
            String value = (String)counters.get(area);//previous count value is kept under area + 1000
            if(value != null)
            {
                Integer targetKey = area + 3000 - 2000;
                counters.put(targetKey, value);
            }
            counters.put(area, String.valueOf(key));
        }
    }

    /**
     * Copies into a new map so callers can read the result without holding the lock.
     */
    public HashMap snapshot()
    {
        HashMap publish = new HashMap();
        synchronized (counters)
        {
            for(Iterator it = counters.keySet().iterator(); it.hasNext();)
            {
                Integer k = (Integer)it.next();
                String snap = (String)counters.get(k);
                publish.put(k, new String(snap));
            }
        }
        return publish;
    }

    //reset statistics in range 1000~2000
    private void resetRange()
    {
        synchronized (counters)
        {
            // Only existing keys are overwritten, which is not a structural change, so putting
            // while iterating does not throw ConcurrentModificationException.
            for(Iterator it = counters.keySet().iterator(); it.hasNext();)
            {
                Integer k = (Integer)it.next();
                if(k.intValue() >= 1000 && k.intValue() < 2000)
                {
                    counters.put(k, String.valueOf(0));
                }
            }
        }

    }

    public void report()
    {
        StatisticsMergeTask statTask = new StatisticsMergeTask(this, 11, 2);
        synchronized(counters)
        {

            for(Iterator it = counters.keySet().iterator(); it.hasNext();)
            {
                Integer k = (Integer)it.next();
                String v = (String)counters.get(k);
                ServiceFramework.getInstance().getLogService().debug("Bair_Report_ReportStatistics","key:" + k + "," + "value:" + v);
            }

            // Snapshot and reset happen under one hold of the reentrant lock, so no add can land
            // between the copy and the zeroing and vanish; dispatch runs after the lock is
            // released.
            statTask.data = snapshot();
            resetRange();
        }
        EventDispatcher.getInstance().dispatch(statTask);
    }
}
