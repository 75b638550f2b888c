/*
 * Keeps byte blobs keyed by string in the cache_data table of a local SQLite database that the
 * constructor opens for writing. get and remove act on a single key_id. save updates the existing
 * row or inserts a new one, stamping update_time either way. trim caps the table by deleting rows
 * older than the stamp found at a computed position in time order.
 */
package com.baidu.brain.cache.datacache.small;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Date;

public class DbCache {

    private static final String TAG = DbCache.class.getSimpleName();

    public DbCache(Context context) {

        // Opens brain.db at version 1. Getting the writable database here runs DbHelper.onCreate
        // on first use, so the constructor does disk I/O.
        helper = new DbHelper(context, "brain.db", null, 1);
        database = helper.getWritableDatabase();
    }

    public byte[] get(String key) {
        byte[] data = null;
        Cursor cursor = queryByKey(key);
        if (cursor != null) {
            // key_id is the primary key, so at most one row matches; column 0 is data because it
            // is the only column queried.
            if (cursor.moveToNext())
                data = cursor.getBlob(0);
        }
        if (cursor != null)
            cursor.close();
        return data;
    }

    public void remove(String key) {
        String where = "key_id=?";
        database.delete(DbHelper.TABLE_CACHE, where, new String[] {
            key
        });
    }

    private Cursor queryByKey(String key) {
        String where = "key_id=?";
        String[] columns = new String[] {
            DbHelper.COLUMN_THREE
        };
        Cursor cursor = database.query(DbHelper.TABLE_CACHE, columns, where, new String[] {
            key
        }, null, null, null);
        return cursor;
    }

    public void update(String key, byte[] data) {
        ContentValues values = new ContentValues();
        values.put(DbHelper.COLUMN_THREE, data);
        values.put(DbHelper.COLUMN_UPDATETIME, new Date().getTime());
        int result = database.update(DbHelper.TABLE_CACHE, values, "key_id=?", new String[] {
            key
        });
        Log.i(TAG, "update num is " + result);
    }

    public boolean save(String key, byte[] data) {
        Cursor cursor = queryByKey(key);
        if (cursor == null)
            return false;
        boolean result = false;
        // Returns true only when a row already existed and was updated. A fresh insert returns
        // false even when it succeeds.
        if (cursor.moveToNext()) {
            update(key, data);
            result = true;
        } else {
            ContentValues values = new ContentValues();
            values.put(DbHelper.COLUMN_KEY, key);
            values.put(DbHelper.COLUMN_THREE, data);
            values.put(DbHelper.COLUMN_UPDATETIME, new Date().getTime());
            // key_id is passed as the null-column hack. insert returns -1 on failure, and that
            // value is only logged.
            long num = database.insert(DbHelper.TABLE_CACHE, DbHelper.COLUMN_KEY, values);
            Log.i(TAG, "insert num is " + num);
            result = false;
        }
        cursor.close();
        return result;
    }

    public boolean trim() {
        // The row count comes from the cursor of a select over the whole table.
        Cursor cursor = database.rawQuery("select * from cache_data", null);
        if (cursor == null)
            return false;
        int num = cursor.getCount();
        cursor.close();
        // Example: 10500 rows gives len 2500. The cursor moves to the 2501st oldest row, and every
        // row with an earlier update_time is deleted, so rows sharing that stamp survive and at
        // least 8000 remain.
        if (num > 10000) {
            int len = num - 8000;
            String[] columns = new String[] {
                DbHelper.COLUMN_UPDATETIME
            };

            Cursor cur = database.query(DbHelper.TABLE_CACHE, columns, null, null, null, null,
                    "update_time ASC");
            if (cur == null)
                return false;
            cur.moveToPosition(len);

            long time = cur.getLong(0);
            String where = "update_time<\"" + time + "\"";
            database.delete(DbHelper.TABLE_CACHE, where, null);
            cur.close();
            return true;
        } else {
            return false;
        }
    }

    private DbHelper helper;
    private SQLiteDatabase database;

}
