/*
 * Turns the onStart callback into onSuccess with the task name and keeps the listener for later
 * callbacks; while connected, it clears the listener without calling it.
 */
package com.baidu.channel;

class DeliverStringRunnable implements Runnable {
	final ScheduleCallbackAdapter owner;
	final String message;

	DeliverStringRunnable(ScheduleCallbackAdapter owner, String message) {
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
		} else {
			owner.listener = null;
		}
	}
}
