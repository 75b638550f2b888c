/*
 * Opens one SQLite database file, "privacycall.db", at schema version 20, and builds the data,
 * contacts and callLog tables the first time the file is created. getInstance hands out one lazily
 * built helper per process under a class lock, so every caller shares the same database
 * connection. Upgrades only log, so existing tables keep their old shape. Downgrades use the
 * framework default, which throws.
 */
package com.baidu.privacy.module.privacycall.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.privacy.module.privacycall.provider.schema.CallLogTable;
import com.baidu.privacy.module.privacycall.provider.schema.ContactsTable;
import com.baidu.privacy.module.privacycall.provider.schema.DataTable;
import com.baidu.privacy.util.Logger;

public class CallOpenHelper extends SQLiteOpenHelper {
    private static final String logTag = CallOpenHelper.class.getSimpleName();

    private static CallOpenHelper instance = null;
    /**
     * A null context throws before anything is built. The first non-null context creates the
     * instance, and every context after that is ignored. The synchronized modifier keeps two
     * threads from building two helpers.
     */
    public static synchronized CallOpenHelper getInstance(Context context) {
        if (null == context) {
            Logger.verbose(logTag, "CallOpenHelper getInstance(Context context)。 The context is null. Please check it again.");
            throw new IllegalArgumentException(logTag + "CallOpenHelper getInstance(Context context)。 The context is null. Please check it again.");
        }
        if (null == instance) {
            instance = new CallOpenHelper(context);
        }
        return instance;
    }

    private CallOpenHelper(Context context) {
        // Version 20 here must agree with the 20 passed to each createTable call in onCreate.
        // Raising it without adding work to onUpgrade marks old files as upgraded while their
        // tables stay unchanged.
        super(context, "privacycall.db", null, 20);
    }

    @Override
    public String getDatabaseName() {
        return super.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        super.setWriteAheadLoggingEnabled(enabled);
    }

    @Override public SQLiteDatabase getWritableDatabase() { return super.getWritableDatabase(); }

    @Override public SQLiteDatabase getReadableDatabase() { return super.getReadableDatabase(); }

    @Override public synchronized void close() {
        super.close();
        Logger.verbose(logTag, "close");
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        Logger.verbose(logTag, "onConfigure(SQLiteDatabase db). The db is " + db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.verbose(logTag, "onCreate(SQLiteDatabase db). The db is " + db + ". Start.");
        // The framework runs onCreate inside a transaction, so if any of these three statements
        // fails, none of the tables is kept and the version is not recorded.
        DataTable.createTable(db, 20);
        ContactsTable.createTable(db, 20);
        CallLogTable.createTable(db, 20);
        Logger.verbose(logTag, "onCreate(SQLiteDatabase db). The db is " + db + ". Finish.");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No schema change happens here, yet the framework still stores the new version
        // afterwards, so this runs only once per old file.
        Logger.verbose(logTag, "onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion). The db is " + db + ". From oldVersion " + oldVersion + " upgrade to newVersion " + newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
        Logger.verbose(logTag, "onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion). The db is " + db + ". From oldVersion " + oldVersion + " upgrade to newVersion " + newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        Logger.verbose(logTag, "onOpen(SQLiteDatabase db). The db is " + db);
    }
}
