/*
 * Handler bound to whichever looper it is given, and AdScheduler gives it the main looper; every
 * message code falls through to Handler's default handleMessage.
 */
package com.baidu.dscoreservice.schedule;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainThreadHandler extends Handler {
	final AdScheduler scheduler;

	public MainThreadHandler(AdScheduler scheduler, Looper looper) {
		super(looper);
		this.scheduler = scheduler;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			super.handleMessage(message);
			break;
		}
	}
}
