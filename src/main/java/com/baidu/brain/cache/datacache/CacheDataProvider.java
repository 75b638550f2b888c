/*
 * Content provider that exposes an LruMemoryCache, built in onCreate, to other processes. Inserts
 * store the "data" bytes under the "key" string, and queries return the bytes for a key wrapped in
 * a CacheDataCursor. Delete and update change nothing and return 0.
 */
package com.baidu.brain.cache.datacache;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class CacheDataProvider extends ContentProvider
{

    private LruMemoryCache cache;
    
    public CacheDataProvider()
    {
    }

    public int delete(Uri uri, String s, String s1[])
    {
        return 0;
    }

    public String getType(Uri uri)
    {
        return null;
    }

    public Uri insert(Uri uri, ContentValues contentvalues)
    {
    	String key = contentvalues.getAsString("key");
    	byte[] data = contentvalues.getAsByteArray("data");
    	
    	cache.put(key, data);
        return null;
    }

    public boolean onCreate()
    {
    	cache = new LruMemoryCache(getContext());
        return true;
    }

    public Cursor query(Uri uri, String as[], String s, String as1[], String s1)
    {
    	// The key comes from the first selection argument, so callers must pass at least one.
    	byte[] date = cache.get(as1[0]);
    	
        return new CacheDataCursor(date);
    }

    public int update(Uri uri, ContentValues contentvalues, String s, String as[])
    {
        return 0;
    }
}
