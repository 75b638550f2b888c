/*
 * Static helpers over the content provider's storage table. Each row pairs an integer _id with a
 * type string, which SafeBoxManager fills with a volume root path. Every method builds the table
 * URI and calls the ContentResolver directly.
 */
package com.baidu.privacy.modal.encryptfile.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class StorageDao {

    public static Uri insertStorage(ContentResolver contentResolver, String type) {
        Uri storageUri = Uri.parse("content://com.baidu.privacy.modal.encryptfile.provider.FileDBProvoider/storage");
        ContentValues values = new ContentValues();
        values.put("type", type);
        Uri insertUri = contentResolver.insert(storageUri, values);
        return insertUri;
    }

    /**
     * Returns an empty list when the provider gives no cursor or no rows. Column indexes are
     * looked up once before the loop, and a non-null cursor is always closed.
     */
    public static List queryStorages(ContentResolver contentResolver) {
        Uri storageUri = Uri.parse("content://com.baidu.privacy.modal.encryptfile.provider.FileDBProvoider/storage");
        Cursor cursor = contentResolver.query(storageUri, null, null, null, null);
        List records = new ArrayList();
        if (cursor != null) {
            if (cursor.moveToNext()) {
                int idIdx = cursor.getColumnIndex("_id");
                int typeIdx = cursor.getColumnIndex("type");
                do {
                    StorageRecord record = fromCursor(cursor, idIdx, typeIdx);
                    records.add(record);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return records;
    }

    public static int deleteStorage(ContentResolver resolver, int storageId) {
        // The id is appended as a path segment so the delete addresses one row; the return value
        // is the provider's deleted-row count.
        Uri storageUri = Uri.parse("content://com.baidu.privacy.modal.encryptfile.provider.FileDBProvoider/storage").buildUpon()
                .appendPath(String.valueOf(storageId)).build();
        int count = resolver.delete(storageUri, null, null);
        return count;
    }

    /**
     * Expects exactly two indexes, id first and then type.
     */
    private static StorageRecord fromCursor(Cursor cursor, int... ids) {
        assert (2 == ids.length);
        StorageRecord record = new StorageRecord();
        record.setStorageId(cursor.getInt(ids[0]));
        record.setType(cursor.getString(ids[1]));
        return record;
    }
}
