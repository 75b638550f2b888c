/*
 * One instance per LocalChannel send, passed to RemoteTaskClient as that task's service callback.
 * Each callback is reposted to the AsyncTaskHandler thread, so the caller's listener runs there in
 * arrival order. onStart reaches onSuccess, onError reaches onResult and onComplete reaches
 * onFailure; the result, failure and message deliveries clear listener afterwards.
 */
package com.baidu.channel;

import com.baidu.dscoreservice.schedule.ScheduleListenerStub;
import com.baidu.dscoreservice.schedule.ScheduleMessage;

class LocalScheduleListener extends ScheduleListenerStub {
	final LocalChannel owner;
	/**
	 * Not final, because those deliveries set it to null.
	 */
	ChannelListener listener;

	public LocalScheduleListener(LocalChannel owner, ChannelListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onStart(String taskName) {
		AsyncTaskHandler.getInstance().post(new LocalDeliverStringRunnable(this, taskName));
	}

	@Override
	public void onProgress(String taskName, final int progress,
			final long total) {
		AsyncTaskHandler.getInstance().post(new LocalDeliverProgressRunnable(this, taskName,progress, total));
	}

	@Override
	public void onError(String taskName, int errorCode, String errorString) {
		AsyncTaskHandler.getInstance().post(new LocalDeliverResultRunnable(this, taskName, errorCode, errorString));
	}

	@Override
	public void onComplete(String taskName, int errorCode, String jsonString) {
		AsyncTaskHandler.getInstance().post(new LocalDeliverFailureRunnable(this, taskName, taskName, errorCode, jsonString));
	}

	@Override
	public void onMessage(String taskName, ScheduleMessage message) {
		AsyncTaskHandler.getInstance().post(new LocalDeliverMessageRunnable(this, taskName, taskName, message));
	}


}
