/*
 * Provides one process-wide background thread: getInstance lazily starts a single HandlerThread,
 * and post and postDelayed queue runnables on its looper, so everything posted runs one at a time
 * in queue order, off the caller's thread.
 */
package com.baidu.channel;

import android.os.Handler;
import android.os.HandlerThread;

public class AsyncTaskHandler {
	/**
	 * volatile lets the double-checked lock in getInstance publish only a fully built instance.
	 */
	private static volatile AsyncTaskHandler instance;
	private HandlerThread handlerThread;
	private Handler handler;
	
	private AsyncTaskHandler(){
		handlerThread = new HandlerThread("MPAsyncHandler");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}
	
	public static AsyncTaskHandler getInstance() {
		if (instance == null) {
			synchronized (AsyncTaskHandler.class) {
				if (instance == null) {
					instance = new AsyncTaskHandler();
				}
			}
		}
		return instance;
	}
	
	public void post(Runnable run){
		handler.post(run);
	}
	
	public void postDelayed(Runnable run, long millis){
		handler.postDelayed(run, millis);
	}

}
