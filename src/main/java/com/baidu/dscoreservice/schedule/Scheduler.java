/*
 * Common contract that AdScheduler and NetScheduler implement for queuing, cancelling and
 * reporting tasks.
 */
package com.baidu.dscoreservice.schedule;

import com.baidu.dscoreservice.schedule.task.Task;

public interface Scheduler {
	void addTask(Task task);

	boolean cancelTask(String id);

	boolean removeTask(String id);

	void onTaskFinished(int operation, String id, int priority);

	void postEvent(String event);
}
