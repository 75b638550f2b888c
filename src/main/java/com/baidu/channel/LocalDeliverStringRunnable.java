/*
 * Runs for onStart: reports the task name through onSuccess while the channel is not connected,
 * leaving the listener and the pending entry for later callbacks.
 */
package com.baidu.channel;

class LocalDeliverStringRunnable implements Runnable {
	final LocalScheduleListener owner;
	final String message;

	LocalDeliverStringRunnable(LocalScheduleListener owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		if (owner.listener == null) {
			System.out.println("channel listener is null...");
			return;
		}
		if (owner.owner.connected == false) {
			owner.listener.onSuccess(message);
		}
	}
}
