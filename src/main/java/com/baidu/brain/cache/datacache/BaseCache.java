package com.baidu.brain.cache.datacache;

/**
 * A key to bytes store; dualCache is the persistent store an upper layer writes through to.
 */
public abstract class BaseCache {
    protected DualCache dualCache;

    public abstract byte[] get(String key);

    public abstract boolean put(String key, byte[] data);
}
