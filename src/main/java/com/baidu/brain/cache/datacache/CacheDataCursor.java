package com.baidu.brain.cache.datacache;

import android.database.MatrixCursor;

/**
 * The provider's answer: one row whose column 0 holds the cached bytes, or no row on a miss.
 */
public class CacheDataCursor extends MatrixCursor {
    public CacheDataCursor(byte[] data) {
        super(new String[] {"data"});
        if (data != null) {
            addRow(new Object[] {data});
        }
    }
}
