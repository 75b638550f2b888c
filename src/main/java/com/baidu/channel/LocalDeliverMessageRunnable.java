/*
 * Treats a message as final for its send: when the channel is not connected it drops the pending
 * entry and calls onMessage, then clears the listener so later callbacks only log; name and name2
 * both hold the task name.
 */
package com.baidu.channel;

import com.baidu.dscoreservice.schedule.ScheduleMessage;
import com.baidu.log.DebugLog;
import com.baidu.log.LogLevel;

class LocalDeliverMessageRunnable implements Runnable {
	final LocalScheduleListener owner;
	final String name;
	final String name2;
	final ScheduleMessage message;

	LocalDeliverMessageRunnable(LocalScheduleListener owner,String name, String name2,
			ScheduleMessage message) {
		this.owner = owner;
		this.name = name;
		this.name2 = name2;
		this.message = message;
	}

	@Override
	public void run() {
		if (owner.owner.connected == false) {
			owner.owner.removePending(name);
			if (owner.listener == null) {
				DebugLog.log("channel listener is null..." + this, LogLevel.DEBUG_ERROR);
				return;
			}
			owner.listener.onMessage(name2, message);
		}
		owner.listener = null;
	}
}
