/*
 * Reusable slot for one log line; set refills it and records the id of the calling thread.
 */
package com.baidu.privacy.util;

class LogEntry {
    public String tag;
    public String type;
    public String message;
    public long threadId;

    public void set(String tag, String type, String message) {
	this.tag = tag;
	this.type = type;
	this.message = message;
	this.threadId = Thread.currentThread().getId();
    }
}
