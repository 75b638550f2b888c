/*
 * Mutable counter value that StatCollector adds to and resets under its lock.
 */
package com.baidu.bair.impl.svc.framework.cloudcontrol;

class StatCounter {
	public long value;
	final StatCollector owner;
	
	public StatCounter(StatCollector owner, long value) {
		this.owner = owner;
		this.value = value;		
	}
}
