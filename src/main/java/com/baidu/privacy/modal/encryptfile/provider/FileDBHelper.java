/*
 * Creates and versions the SQLite file fileprivacy.db, which holds two tables: storage, with an id
 * and a type text, and the encrypted file table, whose table and column names come from string
 * resources. The file table records a type code, the original path and size, a relative path, the
 * encrypted name, the encryption time, a duration and a storage id that references storage with
 * cascading delete. Any schema version increase drops both tables and builds them again, so all
 * stored rows are discarded.
 */
package com.baidu.privacy.modal.encryptfile.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.privacy.R;
import com.baidu.privacy.util.ResourceUtil;

/**
 * @Description 加密文件数据库Helper类
 */
public class FileDBHelper extends SQLiteOpenHelper {
    /**
     * Resolved once during class initialization, so the resource names read here stay fixed for
     * the life of the process.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE [" + ResourceUtil.getString(R.string.TABLE_NAME) + "] (\n" +
            "  [" + ResourceUtil.getString(R.string.COLUMN_ID) + "] INTEGER PRIMARY KEY AUTOINCREMENT, \n" +
            "  [" + ResourceUtil.getString(R.string.COLUMN_TYPE) + "] INTEGER, \n" +
            "  [" + ResourceUtil.getString(R.string.COLUMN_ORIGINPATH) + "] VARCHAR(255), \n" +
            "  [" + ResourceUtil.getString(R.string.COLUMN_ORIGINSIZE) + "] INTEGER, \n" +
            "  [" + ResourceUtil.getString(R.string.COLUMN_RELATIVEPATH) + "] VARCHAR(255), \n" +
            "  [" + ResourceUtil.getString(R.string.COLUMN_ENCRYPTNAME) + "] VARCHAR(255), \n" +
            "  [" + ResourceUtil.getString(R.string.COLUMN_ENCRYPTTIME) + "] INTEGER, \n" +
            "  [" + ResourceUtil.getString(R.string.COLUMN_SDCARD) + "] INTEGER [fk_sdcard_id] REFERENCES [storage]([_id]) ON DELETE CASCADE, \n" +
            "  [" + ResourceUtil.getString(R.string.COLUMN_DURATION) + "] INTEGER" +
            ");";

    private static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS [" + ResourceUtil.getString(R.string.TABLE_NAME) + "]";

    public FileDBHelper(Context context) {
        // Schema version 11; raising this number sends existing databases through onUpgrade the
        // next time they are opened.
        super(context, "fileprivacy.db", null, 11);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        final String createSqlNew = "CREATE TABLE [" + "storage" + "] (\n" +
                "  [_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, \n" +
                "  [type] VARCHAR(255) NOT NULL" +
                ");";
        db.execSQL(createSqlNew);
        // Storage is created before the file table, whose sdcard column references it.
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            db.execSQL(DROP_TABLE_SQL);
            db.execSQL("DROP TABLE IF EXISTS [" + "storage" + "]");
            onCreate(db);
        }
    }
}
