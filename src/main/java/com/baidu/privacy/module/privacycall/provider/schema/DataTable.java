/*
 * Creates the data table of phone numbers. Each row is linked through contact_id to a contacts
 * row's raw_contact_id. Deleting or changing that key cascades here only on connections with
 * foreign keys on, as CallProvider.onCreate sets.
 */
package com.baidu.privacy.module.privacycall.provider.schema;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.privacy.util.Logger;

/**
 * 联系人号码信息，包含：
 * data_id 自增长的id
 * contact_id 对应contacts表的raw_contact_id
 * last_updated_timestamp
 * number
 * simple_number 简易的号码
 * is_default 是否是联系人的第一选择
 * */
public class DataTable {
    private static final String logTag = DataTable.class.getSimpleName();

    public static void createTable(SQLiteDatabase db, int version) {
        Logger.verbose(logTag, "createTable");
        // number and simple_number are NOT NULL, so an insert missing either one fails and
        // CallProvider.insert returns null.
        String createSQL = "CREATE TABLE data (data_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id TEXT NOT NULL REFERENCES contacts(raw_contact_id) ON DELETE CASCADE ON UPDATE CASCADE, last_updated_timestamp INTEGER, number TEXT NOT NULL, simple_number TEXT NOT NULL, is_default INTEGER);";
        db.execSQL(createSQL);
    }
}
