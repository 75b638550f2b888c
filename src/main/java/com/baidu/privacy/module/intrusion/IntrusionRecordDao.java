/*
 * Maps IntrusionRecord operations to ContentResolver calls on the provider's intrusion URIs.
 * Single-record operations append the id to the path, so they reach the provider's single-row
 * branch. Each method closes any cursor it receives.
 */
package com.baidu.privacy.module.intrusion;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * CURD utility for IntrusionRecord
 */
public final class IntrusionRecordDao {
    private static final String TAG = IntrusionRecordDao.class.getSimpleName();

    /**
     * Not instantiable; all members are static.
     */
    private IntrusionRecordDao() {}

    public static Uri insertRecord(ContentResolver cr, IntrusionRecord record) {
        Uri intrusionUri = Uri.parse("content://com.baidu.privacy.modal.encryptfile.provider.intrusionProvider/intrusion");
        // Returns the new row's URI, or null when the insert fails.
        Uri uri = cr.insert(intrusionUri, record.toContentValues());
        return uri;
    }

    public static IntrusionRecord queryRecord(ContentResolver cr, long id) {
        Uri intrusionUri = Uri.parse("content://com.baidu.privacy.modal.encryptfile.provider.intrusionProvider/intrusion");
        // Example: id 12 gives .../intrusion/12, which the provider turns into "_id=12".
        Uri uri = intrusionUri.buildUpon().appendPath(String.valueOf(id)).build();
        Cursor cursor = cr
                .query(uri, null, null, null, null);
        if (cursor != null) {
            IntrusionRecord record = null;
            if (cursor.moveToFirst()) {
                record = new IntrusionRecord();
                record.loadFromCursor(cursor);
                cursor.close();
            } else {
                cursor.close();
            }
            // Null when no row has this id or when the resolver returned no cursor.
            return record;
        }
        return null;
    }

    public static int queryMaxOrder(ContentResolver cr) {
        Uri intrusionUri = Uri.parse("content://com.baidu.privacy.modal.encryptfile.provider.intrusionProvider/intrusion");
        // The aggregate returns a single row; on an empty table the maximum is NULL.
        String[] maxOrderProjection = { "MAX(iorder)" };
        Cursor cursor = cr.query(intrusionUri, maxOrderProjection, null, null, null);
        if (cursor == null) {
            // -1 only signals that no cursor came back, apart from any order value read below;
            // e.g. orders 3 and 7 give 7.
            return -1;
        }
        int maxImper = 0;
        if (cursor.moveToFirst()) {
            maxImper = cursor.getInt(0);
        }
        cursor.close();
        return maxImper;
    }

    public static void updateRecord(ContentResolver cr, long id, IntrusionRecord record) {
        Uri intrusionUri = Uri.parse("content://com.baidu.privacy.modal.encryptfile.provider.intrusionProvider/intrusion");
        Uri uri = intrusionUri.buildUpon().appendPath(String.valueOf(id)).build();
        // Overwrites every column except _id with the record's values; the updated row count is
        // discarded.
        cr.update(uri, record.toContentValues(), null, null);
    }

    public static void deleteRecord(ContentResolver cr, long id) {
        Uri intrusionUri = Uri.parse("content://com.baidu.privacy.modal.encryptfile.provider.intrusionProvider/intrusion");
        Uri uri = intrusionUri.buildUpon().appendPath(String.valueOf(id)).build();
        cr.delete(uri, null, null);
    }

    /**
     * where is a raw selection with no arguments, and null selects every row. The result is never
     * null, only empty.
     */
    public static List queryRecords(ContentResolver cr, String where) {
        Uri intrusionUri = Uri.parse("content://com.baidu.privacy.modal.encryptfile.provider.intrusionProvider/intrusion");
        Cursor cursor = cr
                .query(intrusionUri, null, where, null, null);
        List result = new ArrayList();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Looks up the column indexes once and reuses them for every row, instead of by
                // name per row as loadFromCursor does.
                int columnIndex[] = new int[9];
                int i = 0;
                columnIndex[i++] = cursor.getColumnIndex("_id");
                columnIndex[i++] = cursor.getColumnIndex("fpath");
                columnIndex[i++] = cursor.getColumnIndex("epath");
                columnIndex[i++] = cursor.getColumnIndex("iapp");
                columnIndex[i++] = cursor.getColumnIndex("fsize");
                columnIndex[i++] = cursor.getColumnIndex("itime");
                columnIndex[i++] = cursor.getColumnIndex("istate");
                columnIndex[i++] = cursor.getColumnIndex("iorder");
                columnIndex[i++] = cursor.getColumnIndex("sdCardID");

                do {
                    IntrusionRecord record = new IntrusionRecord();
                    record.readFields(cursor, columnIndex);
                    result.add(record);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return result;
        } else {
            return result;
        }
    }

}
