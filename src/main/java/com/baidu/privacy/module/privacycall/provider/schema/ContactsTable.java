/*
 * Creates the contacts table, keyed by an autoincrementing contacts_id. raw_contact_id is UNIQUE
 * so that data rows can reference it. The plain CREATE TABLE fails if the table already exists.
 */
package com.baidu.privacy.module.privacycall.provider.schema;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.privacy.util.Logger;

public class ContactsTable {
    private static final String logTag = ContactsTable.class.getSimpleName();

    public static void createTable(SQLiteDatabase db, int version) {
        Logger.verbose(logTag, "createTable");

        //  创建联系人表
        String createContactsSQL = "CREATE TABLE contacts (contacts_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id TEXT UNIQUE, display_name TEXT, last_time_contacted INTEGER, times_contacted INTEGER, contact_last_updated_timestamp INTEGER, info_from INTEGER, is_missed_reminders INTEGER, is_hang_up INTEGER, valid_time_from);";

        db.execSQL(createContactsSQL);
    }
}
