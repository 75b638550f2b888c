/*
 * Process-wide holder for the product name, with reads and writes guarded by a read-write lock.
 */
package com.baidu.brain.stat;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ProductInfo {
	private String productName;
	
	// 读写锁
    private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private Lock readLock = rwLock.readLock();
    private Lock writeLock = rwLock.writeLock();
    
	public String getProductName() {
		readLock.lock();
        try {
            return productName;
        } finally {
        	readLock.unlock();
        }
	}
	/**
	 * Set this before BrainReporter is first created, since its constructor reads the name only
	 * once.
	 */
	public void setProductName(String productName) {
		writeLock.lock();
		try {
			this.productName = productName;
		} finally {
			writeLock.unlock();
		}
	}

	public static final ProductInfo instance = new ProductInfo();
	
	private ProductInfo() {
	}
}
