/*
 * Holds one load's key, which is the url passed to BrainCache.load, and its optional listener. It
 * is queued in RequestQueue and read by the download code.
 */
package com.baidu.brain.cache.datacache;

import com.baidu.brain.cache.CacheListener;

public class CacheRequest {

	private CacheListener callback;
	
	private String key;

	public CacheRequest(String key, CacheListener callback) {
		this.callback = callback;
		this.key = key;
	}

	public CacheListener getCallback() {
		return callback;
	}

	public String getKey() {
		return key;
	}
}
