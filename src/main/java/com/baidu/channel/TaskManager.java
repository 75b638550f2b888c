/*
 * Runs send requests as ChannelTask objects on the shared TaskExecutor and tracks them in taskMap.
 * A send registers a task and returns its id. stopTask cancels the local task and then asks
 * RemoteTaskClient to unregister it. abortPending fails every tracked task's listener, and
 * removeFinished drops a task after its last callback. Every access to taskMap is synchronized on
 * the map itself.
 */
package com.baidu.channel;

import android.content.Context;

import com.baidu.log.DebugLog;
import com.baidu.log.LogLevel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps every task it starts in taskMap until it ends, keyed by a random UUID, so tasks can later
 * be cancelled or failed as a group.
 */
public class TaskManager extends ChannelBase {
	
	protected HashMap taskMap = new HashMap();

	public TaskManager(Context context, String scheme, ParsedUri uri, AccessConfig config) {
		super(context, scheme, uri, config);
	}

	@Override
	public String sendBytes(byte[] data, ChannelListener listener) {
		ChannelTask task = (ChannelTask) new SendBytesTask(this, data, listener);
		return registerTask(task, policy.getMaxSize(), policy.getMinSize());
	}

	@Override
	public String sendString(String data, ChannelListener listener) {
		// getBytes uses the platform's default charset, and a null string throws a
		// NullPointerException before any task is created.
		ChannelTask task = (ChannelTask) new SendStringTask(this, data.getBytes(), listener);
		return registerTask(task, policy.getMaxSize(), policy.getMinSize());
	}
	
	private String registerTask(ChannelTask task, int maxsize, int minsize) {
		String taskid = UUID.randomUUID().toString();
		synchronized (taskMap) {
			// The task is stored before it is executed, so a callback that removes it by value
			// finds it even if it finishes at once.
			taskMap.put(taskid, task);
		}
		TaskExecutor.getInstance().execute(task, maxsize, minsize);
		return taskid;
	}
	
	@Override
	public boolean cancelTask(String taskid) {
		return stopTask(taskid);
	}

	public boolean stopTask(String taskid) {
		DebugLog.log("stopTask taskid:" + taskid, LogLevel.DEBUG_INFO);
		removeTask(taskid);
		String schemeName = SchemeProvider.getInstance().getScheme();
		// The returned result comes only from the remote unregister call; whether the task was
		// found locally does not change it.
		return RemoteTaskClient.getInstance(context).stopTask(taskid,schemeName);
	}

	@Override
	public void abortPending() {
		synchronized (taskMap) {
			for (Map.Entry entry : (Set<Map.Entry>) taskMap.entrySet()) {
				ChannelTask task = (ChannelTask) entry.getValue();
				ChannelListener listener = task.getListener();
				if (listener != null) {
					// Listeners run while the map's lock is held, and the failed tasks stay in the
					// map afterwards.
					listener.onFailure((String) entry.getKey(), -1, "service is exception");
				}
			}
		}
	}
	
	/**
	 * Drops a task whose last callback was delivered, as LocalChannel.removePending does.
	 */
	void removeFinished(ChannelTask task) {
		synchronized (taskMap) {
			taskMap.values().remove(task);
		}
	}

	 /**
     * 通过taskId删除manager中维护的task
     */
    private boolean removeTask(String taskId) {
    	DebugLog.log("removeTask taskid:" + taskId, LogLevel.DEBUG_INFO);
    	synchronized (taskMap) {
			if(!taskMap.containsKey(taskId)) {
				return false;
			}
			ChannelTask task = (ChannelTask) taskMap.get(taskId);
			task.cancel();
			taskMap.remove(taskId);
			return true;
		}
	}

}
