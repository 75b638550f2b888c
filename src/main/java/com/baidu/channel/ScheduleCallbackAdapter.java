/*
 * Service callback for one TaskManager send, created when its ChannelTask runs. Each callback is
 * reposted to the AsyncTaskHandler thread: onStart becomes onSuccess, onError becomes onResult and
 * onComplete becomes onFailure. It keeps the task so that the result and failure deliveries can
 * remove it from the manager.
 */
package com.baidu.channel;

import com.baidu.dscoreservice.schedule.ScheduleListenerStub;
import com.baidu.dscoreservice.schedule.ScheduleMessage;

class ScheduleCallbackAdapter extends ScheduleListenerStub {
	final TaskManager owner;
	/**
	 * Cleared by the result, failure and message deliveries, and by the progress and start
	 * deliveries while the channel is connected.
	 */
	ChannelListener listener;
	final ChannelTask task;

	public ScheduleCallbackAdapter(TaskManager owner,
			ChannelListener listener, ChannelTask task) {
		this.owner = owner;
		this.listener = listener;
		this.task = task;
	}

	@Override
	public void onStart(String taskName) {
		AsyncTaskHandler.getInstance().post(new DeliverStringRunnable(this, taskName));
	}

	@Override
	public void onProgress(String taskName, final int progress,
			final long total) {
		AsyncTaskHandler.getInstance().post(new DeliverProgressRunnable(this, taskName,progress, total));
	}

	@Override
	public void onError(String taskName, int errorCode, String errorString) {
		AsyncTaskHandler.getInstance().post(new DeliverResultRunnable(this, taskName, errorCode, errorString));
	}

	@Override
	public void onComplete(String taskName, int errorCode, String jsonString) {
		AsyncTaskHandler.getInstance().post(new DeliverFailureRunnable(this, taskName, errorCode, jsonString));
	}

	@Override
	public void onMessage(String taskName, ScheduleMessage message) {
		AsyncTaskHandler.getInstance().post(new DeliverMessageRunnable(this, taskName, message));
	}


}
