/*
 * Runs for LocalScheduleListener.onError: when the channel is not connected it drops the pending
 * entry and calls onResult with the error code and text, then clears the listener so later
 * callbacks for this send are ignored.
 */
package com.baidu.channel;

import com.baidu.log.DebugLog;
import com.baidu.log.LogLevel;

class LocalDeliverResultRunnable implements Runnable {
	final LocalScheduleListener owner;
	final String name;
	final int code;
	final String message;

	LocalDeliverResultRunnable(LocalScheduleListener owner, String name,
			int code, String message) {
		this.owner = owner;
		this.name = name;
		this.code = code;
		this.message = message;
	}

	@Override
	public void run() {
		if (owner.owner.connected == false) {
			owner.owner.removePending(name);

			if (owner.listener == null) {
				DebugLog.log("channel listener is null...", LogLevel.DEBUG_ERROR);
				return;
			}
			owner.listener.onResult(name, code, message);
		}
		owner.listener = null;
	}
}
