/*
 * Holds the shared request queue, a fixed pool of five workers and the context that DispatchLoop
 * reads. start launches one loop thread.
 */
package com.baidu.brain.cache.datacache;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestDispatcher {

	RequestQueue requestQueue;

	boolean running = false;

	ExecutorService executor;

	Context context;

	public RequestDispatcher(RequestQueue queue, Context context) {
		this.requestQueue = queue;
		executor = Executors.newFixedThreadPool(5);
		this.context = context;
	}

	public void start() {
		// DispatchLoop keeps taking requests for as long as this flag stays false.
		running = false;
		Thread t = new Thread(new DispatchLoop(this));
		t.start();
	}
}
