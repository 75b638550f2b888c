/*
 * Event that carries one stats snapshot. apply folds the values of another type-8 event into this
 * event's data.
 */
package com.baidu.bair.impl.svc.framework.rpc;

import com.baidu.bair.impl.svc.dispatch.Event;

import java.util.Iterator;
import java.util.Set;

class StatTask extends Event {

	final StatCollector owner;

	@Override
	public boolean apply(Event e) {
		boolean heaped = false;
		// Only keys already present here are summed, as longs parsed from their strings. For
		// example, values "4" and "3" under key 203 become "7". The method returns true for any
		// type-8 event, even if no key matched.
		if (e != null && e.type == 8) {
			Set keys = e.data.keySet();
			Iterator iter = keys.iterator();
			while (iter.hasNext()) {
				Integer key = (Integer) iter.next();
				String result = (String) data.get(key);
				if (result != null) {
					long val = Long.valueOf(result);
					String v = String.valueOf(val + Long.valueOf((String) e.data.get(key)));
					data.put(key, v);
				}
			}

			heaped = true;
		}

		return heaped;
	}

	public StatTask(StatCollector o, int type, int priority) {
		super(type, priority);

		owner = o;
	}
}
