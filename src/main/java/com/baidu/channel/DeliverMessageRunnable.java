/*
 * Delivers one onMessage to a TaskManager task's listener when the channel is not connected, then
 * clears the listener so later callbacks for that task are dropped; unlike the result and failure
 * deliveries, it does not remove the task.
 */
package com.baidu.channel;

import com.baidu.dscoreservice.schedule.ScheduleMessage;
import com.baidu.log.DebugLog;
import com.baidu.log.LogLevel;

class DeliverMessageRunnable implements Runnable {
	final ScheduleCallbackAdapter owner;
	final String name;
	final ScheduleMessage message;

	DeliverMessageRunnable(ScheduleCallbackAdapter owner, String name,
			ScheduleMessage message) {
		this.owner = owner;
		this.name = name;
		this.message = message;
	}

	@Override
	public void run() {
		if (owner.owner.connected == false) {
			if (owner.listener == null) {
				DebugLog.log("channel listener is null...", LogLevel.DEBUG_ERROR);
			} else {
				owner.listener.onMessage(name, message);
			}
		}
		owner.listener = null;
	}
}
