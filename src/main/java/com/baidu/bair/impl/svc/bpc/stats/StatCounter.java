/*
 * Holds one named counter's running count; StatsManager increments it and resets it to zero.
 */
package com.baidu.bair.impl.svc.bpc.stats;

class StatCounter {
	final StatsManager manager;
	public long count;

	public StatCounter(StatsManager manager, long count) {
		this.manager = manager;
		this.count = count;
	}
}
