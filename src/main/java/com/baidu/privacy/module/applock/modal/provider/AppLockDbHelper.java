/*
 * Opens applock.db at schema version 13 for AppLockProvider and hands every schema change to
 * AppLockTable. A fresh database gets the table created, an older one goes through upgradeTable,
 * and a newer one is rebuilt empty.
 */
package com.baidu.privacy.module.applock.modal.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.privacy.util.Logger;

class AppLockDbHelper extends SQLiteOpenHelper {
    private static final String dbName = "applock.db";
    final AppLockProvider provider;

    public AppLockDbHelper(AppLockProvider provider, Context context) {
        // Version 13 must match the newVersion tested in AppLockTable.upgradeTable, or the
        // migration step is skipped.
        super(context, dbName, null, 13);
        this.provider = provider;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AppLockTable.createTable(db);
    }

    /**
     * @see SQLiteOpenHelper#onUpgrade(SQLiteDatabase,int,int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLockTable.upgradeTable(db, oldVersion, newVersion);
        Logger.verbose("oldVersion " , "13" + " newVersion " + newVersion);
    }

    /**
     * @see SQLiteOpenHelper#onDowngrade(SQLiteDatabase,int,int)
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLockTable.dropTable(db, oldVersion, newVersion);
    }
}
