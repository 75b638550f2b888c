/*
 * Callbacks for one cache load: start with a count, percentage progress, then an end code with
 * data.
 */
package com.baidu.brain.cache;

public interface CacheListener {
	
	public void onLoadStart(int count);

	public void onProgress(int percentage);

	public void onLoadEnd(int recordType, byte[] data);
}
