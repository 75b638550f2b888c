/*
 * One stat category, holding a total plus named counters. Both category and counter names must
 * parse as integers for snapshot.
 */
package com.baidu.bair.impl.svc.framework.cloudcontrol;

import java.util.HashMap;

class StatEntry {
	public String category;
	public long count;
	public HashMap counters;
	final StatCollector owner;
	
	StatEntry(StatCollector owner) {
		this.owner = owner;
		this.counters = new HashMap();
	}
}
