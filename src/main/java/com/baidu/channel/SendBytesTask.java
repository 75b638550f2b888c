/*
 * When run, sends the payload as a data task through RemoteTaskClient with a
 * ScheduleCallbackAdapter tied to this task; a configured codec replaces the payload with
 * toBytes(null). owner2 is the inherited owner.
 */
package com.baidu.channel;

class SendBytesTask extends ChannelTask {
	
	final TaskManager owner2;

	SendBytesTask(TaskManager owner, byte[] payload, ChannelListener listener) {
		super(owner, payload, listener);
		owner2 = owner;
	}


	public void run() {
		ChannelCodec resolver = owner2.policy.getResolver();
		if (resolver != null)
			payload = resolver.toBytes(null);

		RemoteTaskClient.getInstance(owner2.context).createTaskWithData(owner2.uri.getUriString(),
				payload, owner2.policy.getAccessPolicy(), new ScheduleCallbackAdapter(
						owner2, listener, this));
	}

}
