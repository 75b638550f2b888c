/*
 * Passes progress to the listener only while the channel is not connected and never clears it, so
 * any number of updates can arrive; the pending entry stays in place.
 */
package com.baidu.channel;

class LocalDeliverProgressRunnable implements Runnable {
	final LocalScheduleListener owner;
	final String name;
	final int code;
	final long value;

	LocalDeliverProgressRunnable(LocalScheduleListener owner, String name,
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
		}
	}
}
