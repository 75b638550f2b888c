/*
 * Sink that hands events to the main thread's message queue, so accept can be called from any
 * thread.
 */
package com.baidu.brain.e.event.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class HandlerSink implements Sink2{

	private Handler handler = new Handler(Looper.getMainLooper());
	
	@Override
	public void accept(Object event) {
		// Null events are dropped; every event is sent with the same message code 7.
		if(event != null){
			Message message = new Message();
			message.what = 7;
			message.obj = event;
			sendMessage(message);
		}
	}
	
	public void sendMessage(Message message){
		handler.sendMessage(message);
	}

}
