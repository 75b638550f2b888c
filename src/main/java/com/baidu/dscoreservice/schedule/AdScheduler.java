/*
 * Queues tasks and runs them one at a time on a dedicated HandlerThread: addTask appends to the
 * list and posts code 0, and AdSchedulerHandler removes the head of the list and runs it. The
 * tasks list is shared with that handler and guarded by synchronizing on the list itself.
 */
package com.baidu.dscoreservice.schedule;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.baidu.dscoreservice.schedule.task.Task;

import java.util.ArrayList;

public class AdScheduler implements Scheduler {
	private Context context;
	private AdSchedulerThread thread;
	private AdSchedulerHandler handler;
	ArrayList tasks;

	public AdScheduler(Context context) {
		this.context = context;
		tasks = new ArrayList();
		thread = new AdSchedulerThread(this, "ad scheduler thread", 0);
		// The thread must be started before getLooper is called, because the handler is bound to
		// that looper.
		thread.start();
		handler = new AdSchedulerHandler(this, thread.getLooper());
	}

	@Override
	public void postEvent(String e) {
		Message msg = new Message();
		msg.what = 1;
		new MainThreadHandler(this, Looper.getMainLooper()).sendMessage(msg);
	}

	@Override
	public void addTask(Task task) {
		synchronized (tasks) {
			tasks.add(task);
		}
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	@Override
	public boolean cancelTask(String id) {
		return false;
	}

	@Override
	public boolean removeTask(String id) {
		return false;
	}

	@Override
	public void onTaskFinished(int operation, String id, int priority) {

	}
}
