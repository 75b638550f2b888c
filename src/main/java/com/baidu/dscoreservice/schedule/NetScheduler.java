/*
 * Sorts tasks into high- and low-priority lists and drives them through a TaskHandler on its own
 * HandlerThread using message codes: addTask posts 1, cancelTask posts 5 and removeTask posts 6. A
 * finished task reports back through onTaskFinished, which posts the operation code it is given.
 * Each list and the running-task map is guarded by synchronizing on that collection.
 */
package com.baidu.dscoreservice.schedule;

import android.content.Context;
import android.os.Message;

import com.baidu.dscoreservice.DsLog;
import com.baidu.dscoreservice.schedule.task.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class NetScheduler implements Scheduler {
	private Context context;
	private SchedulerThread thread;
	private TaskHandler handler;
	ArrayList highPriorityTasks;
	ArrayList lowPriorityTasks;
	private HashMap pendingTasks;
	HashMap runningTasks;
	private boolean started;
	AtomicInteger highPriorityRunning;
	AtomicInteger lowPriorityRunning;
	private AtomicInteger taskCounter;
	private AtomicInteger pendingCounter;
	AtomicInteger completedCounter;

	public NetScheduler(Context context) {
		this.context = context;
		highPriorityTasks = new ArrayList();
		lowPriorityTasks = new ArrayList();
		pendingTasks = new HashMap();
		runningTasks = new HashMap();
		thread = new SchedulerThread(this, "netscheduler thread", 0);
		thread.start();
		handler = new TaskHandler(this, thread.getLooper());
		started = false;
		highPriorityRunning = new AtomicInteger(0);
		lowPriorityRunning = new AtomicInteger(0);
		taskCounter = new AtomicInteger(0);
		pendingCounter = new AtomicInteger(0);
		completedCounter = new AtomicInteger(0);
	}

	/**
	 * Sets this scheduler as the task's listener so that the task can call onTaskFinished later;
	 * priority 1 selects the high list, and any other value selects the low list.
	 */
	public void addTask(Task task) {
		// taskCounter only numbers the log line; getAndIncrement logs 0 for the first task, 1 for
		// the second, and so on.
		DsLog.logInfo((new StringBuilder()).append(
				"netscheduler addtask...  number:").append(
				taskCounter.getAndIncrement()).toString());
		task.setListener(this);
		if (task.getPolicy().getPriority() == 1) {
			DsLog.logInfo("netscheduler addtask mNetHighPriorityList...");
			synchronized (highPriorityTasks) {
				highPriorityTasks.add(task);
			}
		} else {
			DsLog.logInfo("netscheduler addtask mNetLowPriorityList...");
			synchronized (lowPriorityTasks) {
				lowPriorityTasks.add(task);
			}
		}
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
		return;
	}

	public void onTaskFinished(int operation, String id, int priority) {
		// The running set is updated before the operation code is posted, so it is already current
		// when the message is handled.
		removeRunningTask(id, priority);
		Message msg = new Message();
		msg.what = operation;
		handler.sendMessage(msg);
		return;
	}

	private void removeRunningTask(String id, int priority) {
		DsLog.logInfo((new StringBuilder()).append("remove running task:").append(id).toString());
		synchronized (runningTasks) {
		 // The counters drop only when the id was present, so a second finish for the same id does
		 // not decrement twice.
		 if (runningTasks.containsKey(id)) {
				 DsLog.logInfo((new StringBuilder()).append("mRunningTask contain id:").append(id).toString());
				 runningTasks.remove(id);
				 if (priority == 1)
					highPriorityRunning.getAndDecrement();
				 else
					 lowPriorityRunning.getAndDecrement();
		 }
		}
		return;
	}

	public void postEvent(String e) {
	}

	public boolean cancelTask(String id) {
		Message msg = new Message();
		msg.what = 5;
		msg.obj = id;
		// The result tells only whether the message was queued, not whether a task with that id
		// exists.
		boolean flag = handler.sendMessage(msg);
		return flag;
	}

	public boolean removeTask(String id) {
		Message msg = new Message();
		msg.what = 6;
		msg.obj = id;
		return handler.sendMessage(msg);
	}
}
