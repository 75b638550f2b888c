/*
 * Mutable long tally for one sub-key, linked to the StatCollector that owns it.
 */
package com.baidu.bair.impl.svc.framework.rpc;

class Counter {
	public long value;
	final StatCollector owner;

	public Counter(StatCollector o, long val) {
		owner = o;
		value = val;
	}
}
