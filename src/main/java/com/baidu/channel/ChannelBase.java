/*
 * Abstract channel that ChannelCenter stores and calls: sends return a task name, cancelTask and
 * abortPending act on tasks, and subclasses share the context, URI and config set here.
 */
package com.baidu.channel;

import android.content.Context;

public abstract class ChannelBase {

	/**
	 * Read by the delivery runnables, which skip listener callbacks while this is true.
	 */
	protected boolean connected;
	protected Context context;
	protected ParsedUri uri;
	protected String channelName;
	protected AccessConfig policy;

	public ChannelBase(Context context, String channelId, ParsedUri uri,
			AccessConfig policy) {
		super();
		this.context = context;
		this.channelName = channelId;
		this.uri = uri;
		this.policy = policy;
	}

	public abstract String sendString(String message, ChannelListener listener);
	
	public abstract String sendBytes(byte[] bytes, ChannelListener listener);
	
	public abstract boolean cancelTask(String taskId);
	
	public abstract void abortPending();

}
