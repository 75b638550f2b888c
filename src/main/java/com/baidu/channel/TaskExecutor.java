package com.baidu.channel;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One timer for the deferred channel tasks of the process.
 */
public class TaskExecutor {
	private static final TaskExecutor instance = new TaskExecutor();
	private final Timer timer = new Timer("ChannelTaskExecutor", true);

	public static TaskExecutor getInstance() {
		return instance;
	}

	/**
	 * Runs the task after delay ms, then every period ms when period is positive.
	 */
	public void execute(TimerTask task, int delay, int period) {
		if (period > 0) {
			timer.schedule(task, Math.max(0, delay), period);
		} else {
			timer.schedule(task, Math.max(0, delay));
		}
	}
}
