/*
 * TimerTask base for TaskManager sends: holds the owning manager, the payload and the caller's
 * listener, which subclasses pass on when run() creates the remote task.
 */
package com.baidu.channel;

import java.util.TimerTask;

abstract class ChannelTask extends TimerTask {
	final TaskManager owner;
	protected ChannelListener listener;
	protected byte[] payload;

	public ChannelTask(TaskManager owner, byte[] payload, ChannelListener listener) {
		this.owner = owner;
		this.listener = listener;
		this.payload = payload;
	}
	
	public ChannelListener getListener() {
		return listener;
	}
}
