/*
 * Progress delivery keeps the listener so repeated updates reach it; a null listener is only
 * printed, and while the channel is connected the listener is cleared instead of called.
 */
package com.baidu.channel;

class DeliverProgressRunnable implements Runnable {
	final ScheduleCallbackAdapter owner;
	final String name;
	final int code;
	final long value;

	DeliverProgressRunnable(ScheduleCallbackAdapter owner, String name,
			int code, long value) {
		this.owner = owner;
		this.name = name;
		this.code = code;
		this.value = value;
	}

	@Override
	public void run() {
		if (owner.listener == null) {
			System.out.println("channel listener is null...");
			return;
		}
		if (owner.owner.connected == false) {
			owner.listener.onProgress(name, code, value);
		} else {
			owner.listener = null;
		}
	}
}
