/*
 * Callbacks for one task, tagged with the task name a send returned; delivery runnables call them
 * on the AsyncTaskHandler thread, abortPending on its caller's thread.
 */
package com.baidu.channel;

import com.baidu.dscoreservice.schedule.ScheduleMessage;

public interface ChannelListener {
	
	void onSuccess(String taskName);
	
	void onFailure(String taskName, int errCode, String errStr);
	
	void onResult(String taskName, int code, String data);
	
	void onMessage(String taskName, ScheduleMessage message);
	
	void onProgress(String taskName, int progress, long total);
}
