/*
 * Creates and maintains the schema of the cache database: one cache_data table with a key_id
 * primary key, a data blob and a required integer update_time. Any version change handled by
 * onUpgrade drops the table and recreates it, discarding every cached row.
 */
package com.baidu.brain.cache.datacache.small;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper {
    private static final String TAG = DbHelper.class.getSimpleName();
    public static final String TABLE_CACHE = "cache_data";
    public static final String COLUMN_KEY = "key_id";
    public static final String COLUMN_THREE = "data";
    public static final String COLUMN_UPDATETIME = "update_time";

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite does not enforce the varchar(32) length, so longer keys are still stored. "if not
        // exists" lets onUpgrade reuse this method after its drop.
        db.execSQL("create table if not exists " + TABLE_CACHE + " ( " + COLUMN_KEY
                + " varchar(32) primary key, " + COLUMN_THREE + " BLOB," + COLUMN_UPDATETIME
                + " INTEGER NOT NULL )");
        Log.i(TAG, "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CACHE);
        onCreate(db);
        Log.i(TAG, "onUpgrade");
    }

}
