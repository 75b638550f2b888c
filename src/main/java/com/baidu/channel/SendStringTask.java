/*
 * When run, decodes the payload bytes with the platform default charset and sends the string
 * through RemoteTaskClient; a configured codec replaces it with encodeString(null). owner3 is the
 * inherited owner.
 */
package com.baidu.channel;

class SendStringTask extends ChannelTask {
	
	final TaskManager owner3;

	SendStringTask(TaskManager owner, byte[] payload, ChannelListener listener) {
		super(owner, payload, listener);
		owner3 = owner;
	}


	public void run() {
		ChannelCodec resolver = owner3.policy.getResolver();
		String pl = new String(payload);

		if (resolver != null)
			pl = resolver.encodeString(null);

		RemoteTaskClient.getInstance(owner3.context).createTask(owner3.uri.getUriString(),
				pl, owner3.policy.getAccessPolicy(), new ScheduleCallbackAdapter(
						owner3, listener, this));
	}

}
