/*
 * Pairs a cache key with its bytes; LruMemoryCache queues these and matches them by key.
 */
package com.baidu.brain.cache.datacache;

public class CacheEntry {

	private byte[] data;
	
	private String key;
	
	public CacheEntry(byte[] data, String key) {
		this.data = data;
		this.key = key;
	}
	
	public String getKey(){
		return key;
	}
	
	public byte[] getData(){
		return data;
	}
	
}
