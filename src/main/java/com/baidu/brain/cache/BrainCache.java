/*
 * Process-wide entry point for cached loads. The first getInstance call builds a request queue and
 * a dispatcher that shares it, then starts the dispatcher's thread. Each later load only adds a
 * request to that queue; results reach the listener asynchronously.
 */
package com.baidu.brain.cache;

import android.content.Context;

import com.baidu.brain.cache.datacache.CacheRequest;
import com.baidu.brain.cache.datacache.RequestDispatcher;
import com.baidu.brain.cache.datacache.RequestQueue;

public final class BrainCache {

	private static BrainCache instance = null;

	private RequestQueue queue;

	private RequestDispatcher loader;

	private Context appContext;

	public static BrainCache getInstance(Context context) {
		if (instance == null) {
			synchronized (BrainCache.class) {
				if (instance == null) {
					instance = new BrainCache(context);
				}
			}
		}

		return instance;
	}

	private BrainCache(Context context) {
		queue = new RequestQueue();

		// The application context is stored so that the long-lived singleton never holds on to an
		// Activity.
		appContext = context.getApplicationContext();
		loader = new RequestDispatcher(queue, appContext);
		loader.start();
	}

	public void load(String url, CacheListener callback) {
		// The url serves as the request key and is later turned into a cache key.
		CacheRequest request = new CacheRequest(url, callback);
		queue.enqueue(request);
	}
}
