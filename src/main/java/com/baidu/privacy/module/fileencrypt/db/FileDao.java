/*
 * Reads and writes encrypted-file records through a content provider. FileEntity objects become
 * ContentValues on the way in and are rebuilt from cursors on the way out. Single-row operations
 * address a record by appending its id as a path segment to CONTENT_URI. queryByTypes builds an IN
 * clause and hands it to queryWhere, which reads every matching row. No state is kept beyond the
 * URI string, and each cursor opened here is closed before the method returns normally.
 */
package com.baidu.privacy.module.fileencrypt.db;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.privacy.R;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Content provider access for encrypted file records.
 */
public final class FileDao {

    /**
     * Built once when the class is initialized, so the string resource holding the table name must
     * be resolvable by then.
     */
    public static final String CONTENT_URI = "content://com.baidu.privacy.modal.encryptfile.provider." + "FileDBProvoider/" +
            ResourceUtil.getString(R.string.TABLE_NAME);

    public static Uri insert(ContentResolver resolver, FileEntity e) {
        return resolver.insert(Uri.parse(CONTENT_URI), e.toContentValues());
    }

    public static FileEntity queryById(ContentResolver resolver, long id) {
        FileEntity entity = null;
        // Returns null when the provider gives no cursor or the cursor has no row; otherwise only
        // the first row is read, so id 42 queries CONTENT_URI/42.
        Cursor c = resolver.query(Uri.parse(CONTENT_URI).buildUpon()
                .appendPath(String.valueOf(id)).build(), null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                entity = new FileEntity();
                entity.readFromCursor(c);
                c.close();
            } else {
                c.close();
            }
        }
        return entity;
    }

    public static void updateById(ContentResolver resolver, long id, FileEntity e) {
        // Writes every non-key field of e to the row named by the id in the URI path; the entity's
        // own id field plays no part.
        resolver.update(Uri.parse(CONTENT_URI).buildUpon()
                .appendPath(String.valueOf(id)).build(), e.toContentValues(), null, null);
    }

    public static void deleteById(ContentResolver resolver, long id) {
        resolver.delete(Uri.parse(CONTENT_URI).buildUpon()
                .appendPath(String.valueOf(id)).build(), null, null);
    }

    public static List<FileEntity> queryByTypes(ContentResolver resolver, FileCategory... types) {
        List<FileEntity> ret;
        // With no categories the builder would turn "[type] in (" into "[type] in )", so an empty
        // list is returned without querying the provider.
        if (types.length == 0) {
            ret = new ArrayList<FileEntity>();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("[type] in (");
            for (FileCategory type : types) {
                sb.append((int) type.getTypeCode()).append(',');
            }
            // Swaps the trailing comma for the closing bracket: categories with codes 1 and 2 give
            // "[type] in (1,2)".
            sb.replace(sb.length() - 1, sb.length(), ")");
            ret = queryWhere(resolver, sb.toString());
        }
        return ret;
    }

    public static List<FileEntity> queryWhere(ContentResolver resolver, String whereClause) {
        Cursor c = resolver.query(Uri.parse(CONTENT_URI),
                null, whereClause, null, null);
        List<FileEntity> ret = new ArrayList<FileEntity>();
        if (c != null) {
            if (c.moveToFirst()) {
                // Column indexes are looked up once and reused for every row, instead of resolving
                // nine names per row.
                int col_id = c.getColumnIndex(ResourceUtil.getString(R.string.COLUMN_ID));
                int col_type = c.getColumnIndex(ResourceUtil.getString(R.string.COLUMN_TYPE));
                int col_opath = c.getColumnIndex(ResourceUtil.getString(R.string.COLUMN_ORIGINPATH));
                int col_osize = c.getColumnIndex(ResourceUtil.getString(R.string.COLUMN_ORIGINSIZE));
                int col_rpath = c.getColumnIndex(ResourceUtil.getString(R.string.COLUMN_RELATIVEPATH));
                int col_ename = c.getColumnIndex(ResourceUtil.getString(R.string.COLUMN_ENCRYPTNAME));
                int col_etime = c.getColumnIndex(ResourceUtil.getString(R.string.COLUMN_ENCRYPTTIME));
                int col_sdcard = c.getColumnIndex(ResourceUtil.getString(R.string.COLUMN_SDCARD));
                int col_duration = c.getColumnIndex(ResourceUtil.getString(R.string.COLUMN_DURATION));
                do {
                    FileEntity e = new FileEntity();
                    // The boolean result is not checked, so a row whose type maps to
                    // FileCategory.UNKNOWN is still added with only id and type set.
                    e.readFromCursorColumns(c, col_id, col_type, col_opath, col_osize, col_rpath,
                            col_ename, col_etime, col_sdcard, col_duration);
                    ret.add(e);
                } while (c.moveToNext());
            }
            c.close();
        }
        return ret;
    }

}
