/*
 * Small in-memory LRU layer in front of a DualCache. Only entries of up to 1024 bytes are kept in
 * the queue, and their sizes together are capped at 2048 bytes. Every put also writes through to
 * the DualCache, and a miss reads from it and keeps the result in memory if it is small enough.
 * The queue runs from the least recently used entry at its head to the newest at its tail.
 */
package com.baidu.brain.cache.datacache;

import android.content.Context;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LruMemoryCache extends BaseCache {

	private Queue lruQueue;
	
	private int currentSize = 0;
	
	public LruMemoryCache(Context context) {
		dualCache = new DualCache(context);
		
		currentSize = 0;
		lruQueue = new ConcurrentLinkedQueue();
	}

	@Override
	public byte[] get(String key) {
		CacheEntry entry = findEntry(key);
		byte[] data = null;
		
		if (entry == null) {
			if (dualCache != null) {
				data = dualCache.get(key);
				if (data != null && data.length <= 1024) {
					enqueue(new CacheEntry(data, key));
				}
			}
		} else {
			// A hit is moved to the tail so that it becomes the last to be evicted.
			lruQueue.remove(entry);
			lruQueue.add(entry);
			data = entry.getData();
		}
		
		return data;
	}

	@Override
	public boolean put(String key, byte[] data) {
		boolean el = false;
		CacheEntry old = findEntry(key);
		CacheEntry entry = new CacheEntry(data, key);
		if (old == null) {
			el = putEntry(entry);
		} else {
			lruQueue.remove(old);
			// The old entry was counted when it was queued, so its size is subtracted before the
			// replacement is added.
			currentSize -= old.getData().length;
			el = putEntry(new CacheEntry(data, key));
		}
		
		return el;
	}
	
	private boolean putEntry(CacheEntry entry) {
		
		// Larger data skips memory but is still written to the backend.
		if (entry.getData().length <= 1024) {
			enqueue(entry);
		}

		return writeToBackend(entry);
	}
	
	private void enqueue(CacheEntry entry) {
		currentSize += entry.getData().length;
		lruQueue.add(entry);
		// Evicts from the head until the total fits. For example, with 1000 + 900 queued, adding
		// 500 gives 2400, and polling the 1000 brings it to 1400.
		while (currentSize > 2048) {
			CacheEntry enode = (CacheEntry) lruQueue.poll();
			currentSize -= enode.getData().length;
		}
	}
	
	private boolean writeToBackend(CacheEntry entry) {
		return (dualCache != null) ? dualCache.put(entry.getKey(), entry.getData()) : false;
	}

	/**
	 * Linear scan of the queue; returns the first entry whose key equals the given key.
	 */
	private CacheEntry findEntry(String key) {
		CacheEntry entry = null;
		Iterator itor = lruQueue.iterator();
		while (itor.hasNext()) {
			entry = (CacheEntry) itor.next();
			if (entry.getKey().equals(key)) {
				return entry;
			}
		}

		return null;
	}
	
}
