/*
 * Named HandlerThread whose looper carries AdScheduler's task messages; it only records its
 * scheduler.
 */
package com.baidu.dscoreservice.schedule;

import android.os.HandlerThread;

class AdSchedulerThread extends HandlerThread {
	final AdScheduler scheduler;

	public AdSchedulerThread(AdScheduler scheduler, String s, int i) {
		super(s, i);
		this.scheduler = scheduler;
	}
}
