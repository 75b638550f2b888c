/*
 * Runs report tasks and plain runnables on a two-thread scheduled pool. It also holds the listener
 * and the lazily created reporter that every ReportTask shares.
 */
package com.baidu.bair.impl.core;

import com.baidu.bair.ext.svc.report.CommandChecker;
import com.baidu.bair.ext.svc.report.ReportCallback;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
	private ScheduledThreadPoolExecutor executor;
	CommandChecker listener;
	ReportCallback reporter;

	public TaskScheduler() {
		executor = new ScheduledThreadPoolExecutor(2);
	}

	/**
	 * A null listener is ignored, and it only takes effect if set before the first report runs.
	 */
	public void setListener(CommandChecker c) {
		if (c != null) {
			listener = c;
		}
	}

	public boolean schedule(TaskConfig taskconfig) {
		ReportTask rt = new ReportTask(this, taskconfig);
		dispatch(rt);
		return true;
	}

	/**
	 * The value -1 means unset. For example, delay 5 and period 60 in seconds runs first after 5
	 * s, then 60 s after each run ends; with both -1 the task runs once at once.
	 */
	private void dispatch(ReportTask rt) {
		if (rt.initialDelay != -1) {
			if (rt.period == -1) {
				executor.schedule(rt, rt.initialDelay, rt.unit);
			} else {
				executor.scheduleWithFixedDelay(rt, rt.initialDelay,
						rt.period, rt.unit);
			}
		} else {
			if (rt.period != -1) {
				executor.scheduleWithFixedDelay(rt, 0, rt.period, rt.unit);
			} else {
				executor.execute(rt);
			}
		}
	}

	public ScheduledFuture scheduleRepeating(final Runnable task,
			final long initialDelay, final long delay,
			final TimeUnit seconds) {
		return executor.scheduleWithFixedDelay(task, initialDelay, delay,
				seconds);
	}

	public ScheduledFuture scheduleDelayed(final Runnable task, final long delay,
			final TimeUnit s) {
		return executor.schedule(task, delay, s);
	}
}
