package com.baidu.channel;

import com.baidu.log.DebugLog;
import com.baidu.log.LogLevel;

/**
 * Terminal delivery: calls onFailure at most once, then always clears the listener so later
 * callbacks are ignored, and drops the task from its manager, so abortPending no longer fails it.
 */
class DeliverFailureRunnable implements Runnable {
	final ScheduleCallbackAdapter owner;
	final String name;
	final int code;
	final String message;

	DeliverFailureRunnable(ScheduleCallbackAdapter owner, String name,
			int code, String message) {
		this.owner = owner;
		this.name = name;
		this.code = code;
		this.message = message;
	}

	@Override
	public void run() {
		if (owner.owner.connected == false) {
			if (owner.listener == null) {
				DebugLog.log("channel listener is null...", LogLevel.DEBUG_ERROR);
			} else {
				owner.listener.onFailure(name, code, message);
			}
		}
		owner.listener = null;
		owner.owner.removeFinished(owner.task);

	}
}
