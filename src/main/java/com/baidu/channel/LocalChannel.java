/*
 * Channel used when the policy is not enabled: each send creates the remote task at once through
 * RemoteTaskClient and records the caller's listener under the returned task name. An entry leaves
 * pendingListeners when a local delivery runnable calls removePending, or when abortPending fails
 * them all.
 */
package com.baidu.channel;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LocalChannel extends ChannelBase {
	/**
	 * Maps each task name to its ChannelListener; guarded by lock.
	 */
	private HashMap pendingListeners;
	private Object lock;

	public LocalChannel(Context context, String channelId, ParsedUri uri,
			AccessConfig policy) {
		super(context, channelId, uri, policy);
		pendingListeners = new HashMap();
		lock = new Object();
	}

	@Override
	public String sendString(String message, ChannelListener listener) {
		String name = RemoteTaskClient.getInstance(context).createTask(uri.getUriString(),
				message, policy.getAccessPolicy(), new LocalScheduleListener(
						this, listener));
		addPending(name, listener);
		return name;
	}

	@Override
	public String sendBytes(byte[] payload, ChannelListener listener) {
		String name = RemoteTaskClient.getInstance(context).createTaskWithData(uri.getUriString(),
				payload, policy.getAccessPolicy(), new LocalScheduleListener(this,
						listener));
		addPending(name, listener);
		return name;
	}

	@Override
	public boolean cancelTask(String taskName) {
		// Only asks the service to remove the task; the pending entry stays until a delivery or
		// abortPending removes it.
		return RemoteTaskClient.getInstance(context).removeTask(taskName, uri.getUri()
				.getScheme());
	}

	public void removePending(final String taskId) {
		synchronized (lock) {
			if (pendingListeners != null)
				pendingListeners.remove(taskId);
		}
	}

	private void addPending(final String taskId, ChannelListener listener) {
		// A null task name is not recorded, so abortPending never reports it.
		if (taskId != null) {
			synchronized (lock) {
				if (pendingListeners != null)
					pendingListeners.put(taskId, listener);
			}
		}
	}

	@Override
	public void abortPending() {
		synchronized (lock) {
			Set<Map.Entry<String, ChannelListener>> set = pendingListeners.entrySet();
			for (Map.Entry<String, ChannelListener> entry : set) {
				ChannelListener listener = entry.getValue();
				if(listener != null){
					// Called on the caller's thread while lock is held, with code -1, before the
					// map is cleared.
					listener.onFailure(entry.getKey(), -1, "service is exception");
				}
			}
			pendingListeners.clear();
		}
	}

}
