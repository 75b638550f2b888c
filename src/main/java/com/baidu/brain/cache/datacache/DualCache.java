/*
 * Two-tier byte store: payloads of up to 4048 bytes go to a database cache and larger ones to a
 * file cache. Reads try the database first. Get, put and the background trim started in the
 * constructor all lock on DualCache.class, so a trim never runs in the middle of a read or write.
 */
package com.baidu.brain.cache.datacache;

import android.content.Context;

import com.baidu.brain.cache.datacache.large.FileCache;
import com.baidu.brain.cache.datacache.small.DbCache;

public class DualCache extends BaseCache {
	
	DbCache smallCache;
	FileCache largeCache;

	@Override
	public byte[] get(String key) {
		synchronized (DualCache.class) {
			byte[] data = smallCache.get(key);
			if (data == null) {
				data = largeCache.get(key);
			}
			
			return data;
		}
	}

	@Override
	public boolean put(String key, byte[] data) {
		synchronized (DualCache.class) {
			boolean suc = false;
			
			// A large payload first removes any small entry for the key; otherwise get, which
			// checks the small tier first, would keep returning the old value. For example, 5000
			// bytes go to the file cache and 4048 bytes to the database.
			if (data.length > 4048) {
				smallCache.remove(key);
				suc = largeCache.put(key, data);
			} else {
				suc = smallCache.save(key, data);
			}
			
			return suc;
		}
	}
	
	public DualCache(Context context) {
		smallCache = new DbCache(context);
		largeCache = new FileCache(context);
		
		startSweeper();
	}
	
	private void startSweeper() {
		StatsReporter reporter = new StatsReporter(this);
		Thread t = new Thread(reporter);
		t.start();
	}
}
