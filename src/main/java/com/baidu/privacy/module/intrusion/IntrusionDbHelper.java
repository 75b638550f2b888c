/*
 * An SQLiteOpenHelper for IntrusionInfo.db that creates a storage table and an intrusion table.
 * Each intrusion row's sdCardID refers to a storage row, with cascade on delete. Any version
 * upgrade drops both tables and recreates them, discarding all stored rows.
 */
package com.baidu.privacy.module.intrusion;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Intrusion database helper, define table layout here
 */
public class IntrusionDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "IntrusionInfo.db";
    /**
     * Raising this number makes existing installs run onUpgrade, which deletes all intrusion and
     * storage data.
     */
    public static final int DATABASE_VERSION = 11;

    public IntrusionDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE [storage] (\n" +
                "  [_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, \n" +
                "  [type] VARCHAR(255) NOT NULL" +
                ");");
        // Column names here must match those IntrusionRecord reads and writes: fpath, epath, iapp,
        // fsize, itime, istate, iorder, sdCardID.
        db.execSQL("CREATE TABLE [intrusion] (\n" +
                "  [_id] INTEGER PRIMARY KEY AUTOINCREMENT, \n" +
                "  [fpath] VARCHAR(255), \n" +
                "  [epath] VARCHAR(255), \n" +
                "  [iapp] VARCHAR(255), \n" +
                "  [fsize] INTEGER, \n" +
                "  [itime] INTEGER, \n" +
                "  [istate] INTEGER, \n" +
                "  [iorder] INTEGER, \n" +
                "  [sdCardID] INTEGER [fk_sdcard_id] REFERENCES [storage]([_id]) ON DELETE CASCADE" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // The intrusion table is dropped first because it references storage.
            db.execSQL("DROP TABLE IF EXISTS [intrusion]");
            db.execSQL("DROP TABLE IF EXISTS [storage]");
            onCreate(db);
        }
        return;
    }

}
