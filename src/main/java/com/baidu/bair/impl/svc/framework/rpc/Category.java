/*
 * Holds one statistics category: a plain tally plus named sub-counters, bound to its collector.
 */
package com.baidu.bair.impl.svc.framework.rpc;

import java.util.HashMap;

class Category {
	public String key;
	public HashMap items;
	public long count;

	final StatCollector owner;

	Category(StatCollector o) {
		owner = o;

		items = new HashMap();
	}
}
