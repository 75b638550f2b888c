/*
 * Creates the callLog table, keyed by an autoincrementing callLog_id, and CallProvider's
 * single-row URIs select rows by that id. Only number is required. CallOpenHelper.onCreate calls
 * this once.
 */
package com.baidu.privacy.module.privacycall.provider.schema;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.privacy.util.Logger;

public class CallLogTable  {
    private static final String logTag = CallLogTable.class.getSimpleName();
    /**
     * Holds the wall-clock milliseconds at which this class was loaded, not the time the table was
     * created.
     */
    public static final long createdAt = System.currentTimeMillis();

    public static void createTable(SQLiteDatabase db, int version) {
        Logger.verbose(logTag, "createTable");

    	//  创建通话记录, display_name 为电话号码名字
        String createCallLogSQL = "CREATE TABLE callLog (callLog_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT NOT NULL, date INTEGER, duration INTEGER, type INTEGER, is_read INTEGER, display_name TEXT);";

        db.execSQL(createCallLogSQL);
    }
}
