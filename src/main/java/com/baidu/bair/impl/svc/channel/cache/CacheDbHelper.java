/*
 * Opens the SQLite file bpcc.db and makes sure the bair_cache table exists as soon as the helper
 * is built. The open handle is kept in database for subclasses. It also supplies the parameterised
 * SQL strings that CacheStore compiles and runs.
 */
package com.baidu.bair.impl.svc.channel.cache;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDbHelper extends SQLiteOpenHelper {

    /**
     * 创建表bair_cache
     */
    private void createTable() {
        try {
            // Opens the database and keeps it in database for CacheStore; if opening throws, the
            // error is swallowed and database stays null.
            database = getReadableDatabase();

            // IF NOT EXISTS makes repeated construction harmless; time is filled by its default,
            // so inserts never bind it.
            String sql = "CREATE TABLE IF NOT EXISTS bair_cache (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "tag TEXT, "
                    + "ext TEXT, "
                    + "dat BLOB, "
                    + "time DATETIME NOT NULL DEFAULT (datetime('now','localtime')))";

            database.execSQL(sql);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // unknow error
        }
    }

    protected SQLiteDatabase database;

    public CacheDbHelper(Context context) {
        // Version 1 with empty onCreate and onUpgrade: the schema comes from createTable, not from
        // these hooks.
        super(context, "bpcc.db", null, 1);
        createTable();
    }

    public String getInsertSql() {
        return "insert into bair_cache(tag, ext, dat) values (?,?,?)";
    }

    public String getDeleteSql() {
        return "delete from bair_cache where tag=?";
    }

    public String getSelectAllSql() {
        return "select tag, ext, dat from bair_cache";
    }

    public String getSelectByExtSql() {
        return "select tag, ext, dat from bair_cache where ext=?";
    }

    public String getSelectByTagSql() {
        return "select tag, ext, dat from bair_cache where tag=?";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // nothing todo
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // nothing todo
    }
}
