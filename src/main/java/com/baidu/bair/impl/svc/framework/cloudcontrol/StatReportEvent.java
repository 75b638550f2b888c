/*
 * Stats event whose apply adds another type-12 event's values into this one.
 */
package com.baidu.bair.impl.svc.framework.cloudcontrol;

import com.baidu.bair.impl.svc.dispatch.Event;

import java.util.Iterator;

class StatReportEvent extends Event {
	final StatCollector collector;
	public StatReportEvent(StatCollector collector, int type, int subtype) {
		super(type, subtype);
		this.collector = collector;
	}
	
	@Override
	public boolean apply(Event e) {
		boolean applied = false;
		// Only keys already present here are summed, and the others are dropped. Any type-12 event
		// returns true, even if nothing matched. Example: 201→"3" here and 201→"2" there leave
		// 201→"5".
		if(e != null && e.type == 12) {
			Iterator iter = e.data.keySet().iterator();
			while(iter.hasNext()) {
				Integer k = (Integer) iter.next();
				String origin = (String)this.data.get(Integer.valueOf(k));
				if (origin != null) {
					this.data.put(Integer.valueOf(k), String.valueOf(Long.valueOf(origin).longValue()
							+ Long.valueOf((String)e.data.get(Integer.valueOf(k))).longValue()));
				}
			}

			applied = true;
		}
		return applied;
	}
}
