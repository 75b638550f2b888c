/*
 * One statistics entry: its own count plus StatCounter objects keyed by counter name.
 */
package com.baidu.bair.impl.svc.bpc.stats;

import java.util.HashMap;

class StatEntry {
	final StatsManager manager;
	public String key;
	public long count;
	public HashMap counters;

	StatEntry(StatsManager manager) {
		this.manager = manager;
		this.counters = new HashMap();
	}
}
