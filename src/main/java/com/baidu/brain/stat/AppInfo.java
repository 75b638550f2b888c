/*
 * Process-wide holder for app id, channel and device id. A read-write lock guards the fields, so
 * many readers can proceed at once while writes are exclusive.
 */
package com.baidu.brain.stat;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AppInfo {
	private String appId;
	private String channel;
	private String deviceId;
	
	// 读写锁
    private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private Lock readLock = rwLock.readLock();
    private Lock writeLock = rwLock.writeLock();
    
	public String getAppId() {
		readLock.lock();
        try {
            return appId;
        } finally {
        	readLock.unlock();
        }
	}
	
	public String getChannel() {
		readLock.lock();
        try {
            return channel;
        } finally {
        	readLock.unlock();
        }
	}
	
	public String getDeviceId() {
		readLock.lock();
        try {
            return deviceId;
        } finally {
        	readLock.unlock();
        }
	}
	
	/**
	 * Set once by BrainManager.init from the host app's values.
	 */
	public void set(String appId, String channel) {
		// Both fields change under one write lock, but a caller reading them through two separate
		// getters may still see one old and one new value.
		writeLock.lock();
		try {
			this.appId = appId;
			this.channel = channel;
		} finally {
			writeLock.unlock();
		}
	}

	public static final AppInfo instance = new AppInfo();
	
	private AppInfo() {
	}
}
