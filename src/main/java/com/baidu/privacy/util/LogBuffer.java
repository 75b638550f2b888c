/*
 * Keeps the last 20 log entries in a fixed ring of reused LogEntry objects. Logger fills the ring
 * through add, and dump reads it out as a JSON array; both hold LOCK.
 */
package com.baidu.privacy.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogBuffer {
	
    private static final int N = 20; // 最多保存20条日志，可根据需要适当增加

    private static LogEntry[] buffers = new LogEntry[N]; // 日志缓冲区
    /**
     * Starts at -1, so the first add writes slot 0.
     */
    private static Integer index = -1; // 当前写入的位置
    private static final Object LOCK = new Object();

    static {
	for (int i = 0; i < N; ++i) buffers[i] = new LogEntry();
    }

    public static void add(String tag, String type, String message) {
	synchronized (LOCK) {
	    // After 20 adds index is 19, so the 21st add wraps to slot 0 and overwrites the oldest
	    // entry.
	    index = (index + 1) % N;
	    buffers[index].set(tag, type, message);
	}
    }

    public static JSONArray dump() {
	final JSONArray array = new JSONArray();
	int k = 0;
	synchronized (LOCK) {
	    // Starts one slot after the newest entry, so the output runs from oldest to newest. Slots
	    // never written have null fields, which JSONObject.put drops, so they appear with only a
	    // tid of 0.
	    int begin = (index + 1) % N;
	    int i = begin;
	    do {
		final LogEntry entry = buffers[i];
		final JSONObject obj = new JSONObject();
		try {
		    obj.put("tid", entry.threadId);
		    obj.put("type", entry.type);
		    obj.put("tag", entry.tag);
		    obj.put("msg", entry.message);
		    array.put(k++, obj);
		} catch (JSONException jsonException) {
		    jsonException.printStackTrace();
		}
		i = (i + 1) % N;
	    } while (i != begin);
	}
	return array;
    }
}
