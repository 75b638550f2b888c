/*
 * Unbounded blocking FIFO between BrainCache.load and DispatchLoop. Enqueue returns false, and
 * dequeue returns null, only when the calling thread is interrupted.
 */
package com.baidu.brain.cache.datacache;

import java.util.concurrent.LinkedBlockingQueue;

public class RequestQueue {
	
	LinkedBlockingQueue queue;
	
	
	public RequestQueue(){
		queue = new LinkedBlockingQueue();
	}
	
	public boolean enqueue(CacheRequest item) {
		try {
			queue.put(item);
			return true;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public CacheRequest dequeue() {
		CacheRequest e = null;
		try {
			// take blocks until a request is available.
			e = (CacheRequest) queue.take();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		return e;
	}
}
