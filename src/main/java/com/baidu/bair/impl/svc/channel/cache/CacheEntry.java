/*
 * Plain holder for one bair_cache row: tag, ext and blob data.
 */
package com.baidu.bair.impl.svc.channel.cache;

public class CacheEntry {

    public String tag;

    public String ext;

    public byte data[];
}
