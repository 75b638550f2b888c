/*
 * Event that carries a statistics snapshot in its data map and, when applied to another type-11
 * event, folds that event's counters into its own.
 */
package com.baidu.bair.impl.svc.userknrl.reportcache;

import java.util.Iterator;

import com.baidu.bair.impl.svc.dispatch.Event;

class StatisticsMergeTask extends Event
{
    final ReportStatistics owner;

    @Override
    public boolean apply(Event event)
    {
        boolean handled = false;
        if(event != null && (event.type == 11 || event.type == 11))
        {
            handled = true;
            //merge
            for(Iterator it = event.data.keySet().iterator(); it.hasNext();)
            {
                Integer k = (Integer)it.next();
                String v = (String)data.get(k);
                //range : 1000~2000
                if(k >= 1000 && k < 2000)
                {
                    if(v != null)
                    {
                        String targetValue = String.valueOf(Long.valueOf(v).longValue() + Long.valueOf((String)event.data.get(k)).longValue());//sum
                        data.put(k, targetValue);
                    }
                    else
                    {
                        data.put(k, event.data.get(k));
                    }
                }
                //range : 2000~3000
                else if(k >= 2000 && k < 3000)
                {

                }
                else if(k >= 3000)
                {//take the newer value
                    data.put(k, event.data.get(k));
                }
            }
        }
        // True for any non-null type-11 event, even when no key changed.
        return handled;
    }

    public StatisticsMergeTask(ReportStatistics _owner, int type, int sub)
    {
        super(type, sub);
        owner = _owner;
    }
}
