/*
 * Handler that keeps its MessageListener only through a weak reference, so a queued message does
 * not keep the listener alive; messages that arrive after the listener is collected are dropped.
 */
package com.baidu.privacy.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
	private WeakReference listenerRef;

	public WeakHandler(MessageListener listener) {
		listenerRef = new WeakReference(listener);
	}

	@Override
	public void handleMessage(Message msg) {
		MessageListener listener = (MessageListener) listenerRef.get();
		// A null here means the listener has been garbage-collected, so the message is silently
		// ignored.
		if (listener != null) {
			listener.onMessage(msg);
		}
	}
}
