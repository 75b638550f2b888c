/*
 * Runs for LocalScheduleListener.onComplete: when the channel is not connected it drops the
 * pending entry and calls onFailure with the task name, then clears the listener so later
 * callbacks for this send are ignored; name and name2 both hold that task name.
 */
package com.baidu.channel;

import com.baidu.log.DebugLog;
import com.baidu.log.LogLevel;

class LocalDeliverFailureRunnable implements Runnable {
	final LocalScheduleListener owner;
	final String name;
	final String name2;
	final int code;
	final String message;

	LocalDeliverFailureRunnable(LocalScheduleListener owner, String name,String name2,
			int code, String message) {
		this.owner = owner;
		this.name = name;
		this.name2 = name2;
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
			owner.listener.onFailure(name2, code, message);
			
		}
		owner.listener = null;
	}
}
