/*
 * Runs on the scheduler thread's looper, where each code 0 message removes and runs at most one
 * task from the head of AdScheduler's list, so tasks run in the order they were added.
 */
package com.baidu.dscoreservice.schedule;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.dscoreservice.schedule.task.Task;

class AdSchedulerHandler extends Handler {
	final AdScheduler scheduler;

	public AdSchedulerHandler(AdScheduler adscheduler1, Looper looper) {
		super(looper);
		scheduler = adscheduler1;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 0: // '\0'
			runNextTask();
			break;
		}
	}

	public void runNextTask() {
		Task t = null;
		synchronized (scheduler.tasks) {
			if (!scheduler.tasks.isEmpty()) {
				t = (Task) scheduler.tasks.get(0);
				scheduler.tasks.remove(0);
			}
		}
		// The task runs after the lock is released, so a long task does not block callers of
		// addTask.
		if (t != null)
			t.run();
	}
}
