/*
 * Runs on the dispatcher's own thread. It blocks for each queued request and hands it, as a
 * CacheLoadTask, to the five-thread pool.
 */
package com.baidu.brain.cache.datacache;

class DispatchLoop implements Runnable {
	
	final RequestDispatcher dispatcher;
	
	DispatchLoop(RequestDispatcher dispatcher){
		this.dispatcher = dispatcher;
	}

	@Override
	public void run() {
		while (!dispatcher.running) {
			CacheRequest request = dispatcher.requestQueue.dequeue();
			// dequeue returns null only after an interrupt, which ends the loop.
			if (request == null) {
				break;
			}

			Runnable r = new CacheLoadTask(request, dispatcher.context);
			dispatcher.executor.execute(r);
		}
	}
}
