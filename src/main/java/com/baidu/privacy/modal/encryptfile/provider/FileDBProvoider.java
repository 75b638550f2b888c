/*
 * Exposes the encrypted file table and the storage table of FileDBHelper's database through a
 * ContentProvider. Each call maps its URI through URI_MATCHER to one of four codes: a whole table,
 * or a single row by numeric id, for each of the two tables. query, update and delete accept both
 * forms and narrow single-row URIs to that id, while insert accepts only the whole-table form.
 * onCreate only builds the helper; query, insert, update and delete open the database through it.
 */
package com.baidu.privacy.modal.encryptfile.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.baidu.privacy.R;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.ResourceUtil;

/**
 * @Description 加密文件的数据库
 */
public class FileDBProvoider extends ContentProvider {
    static final String TAG = FileDBProvoider.class.getSimpleName();
    /**
     * Matches content URIs under this provider's authority. Anything that was not registered
     * yields NO_MATCH, which every method turns into an IllegalArgumentException.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private FileDBHelper dbHelper;
    /**
     * Match codes: 1 and 2 for the file table and one of its rows, 10 and 11 for storage and one
     * of its rows.
     */
    private static final int TABLE_ALL = 1;
    private static final int TABLE_ID = 2;
    private static final int TABLE_STORAGE = 10;
    private static final int TABLE_STORAGE_ID = 11;

    static {
        URI_MATCHER.addURI("com.baidu.privacy.modal.encryptfile.provider.FileDBProvoider", ResourceUtil.getString(R.string.TABLE_NAME), TABLE_ALL);
        // The # wildcard matches only a numeric segment, so an id taken from a matched URI such as
        // .../<table>/42 is always digits.
        URI_MATCHER.addURI("com.baidu.privacy.modal.encryptfile.provider.FileDBProvoider", ResourceUtil.getString(R.string.TABLE_NAME) + "/#", TABLE_ID);
        URI_MATCHER.addURI("com.baidu.privacy.modal.encryptfile.provider.FileDBProvoider", "storage", TABLE_STORAGE);
        URI_MATCHER.addURI("com.baidu.privacy.modal.encryptfile.provider.FileDBProvoider", "storage/#", TABLE_STORAGE_ID);
    }

    @Override
    public boolean onCreate() {
        Logger.debug(TAG, "onCreate");
        // Only the helper is built here; the database file is opened lazily by the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = new FileDBHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case TABLE_ALL:
                sqLiteQueryBuilder.setTables(ResourceUtil.getString(R.string.TABLE_NAME));
                break;
            case TABLE_ID:
                sqLiteQueryBuilder.setTables(ResourceUtil.getString(R.string.TABLE_NAME));
                // Path segment 1 is the row id. For example, segments [table, 42] give the
                // restriction id=42, which the builder joins to the caller's selection with AND.
                sqLiteQueryBuilder.appendWhere(ResourceUtil.getString(R.string.COLUMN_ID) + "=" + uri.getPathSegments().get(1));
                break;
            case TABLE_STORAGE:
                sqLiteQueryBuilder.setTables("storage");
                break;
            case TABLE_STORAGE_ID:
                sqLiteQueryBuilder.setTables("storage");
                sqLiteQueryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("unknown uri: " + uri);
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No grouping or having clause is used, and sortOrder passes through unchanged.
        return sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Whole tables map to directory MIME types and single rows map to item MIME types.
        String contentType = "";
        switch (URI_MATCHER.match(uri)) {
            case TABLE_ALL:
                contentType = "vnd.android.cursor.dir/baidu.privacy.file";
                break;
            case TABLE_ID:
                contentType = "vnd.android.cursor.item/baidu.privacy.file";
                break;
            case TABLE_STORAGE:
                contentType = "vnd.android.cursor.dir/baidu.privacy.storage";
                break;
            case TABLE_STORAGE_ID:
                contentType = "vnd.android.cursor.item/baidu.privacy.storage";
                break;
            default:
                throw new IllegalArgumentException("unknown uri:" + uri);
        }
        return contentType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tableName;
        // Only whole-table URIs are accepted; an id URI throws, because the new row's id comes
        // from the insert itself.
        switch (URI_MATCHER.match(uri)) {
            case TABLE_ALL:
                tableName = ResourceUtil.getString(R.string.TABLE_NAME);
                break;
            case TABLE_STORAGE:
                tableName = "storage";
                break;
            default:
                throw new IllegalArgumentException("unknown uri:" + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert(tableName, null, values);
        // db.insert returns -1 on failure, which is reported as null. On success the new row URI
        // is returned; for example, .../storage with row 5 gives .../storage/5.
        if (rowId > -1) {
            return ContentUris.withAppendedId(uri, rowId);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection becomes empty so the id condition can be appended to it. An empty
        // selection on a whole-table URI matches every row.
        if (selection == null) {
            selection = "";
        }
        String tableName;
        switch (URI_MATCHER.match(uri)) {
            case TABLE_ALL:
                tableName = ResourceUtil.getString(R.string.TABLE_NAME);
                break;
            case TABLE_ID:
                tableName = ResourceUtil.getString(R.string.TABLE_NAME);
                // parseId reads the last path segment. With selection "type=?" and id 3, the where
                // clause becomes "type=? and <id column>=3".
                long id = ContentUris.parseId(uri);
                if (!selection.isEmpty()) {
                    selection += " and ";
                }
                selection += ResourceUtil.getString(R.string.COLUMN_ID) + "=" + String.valueOf(id);
                break;
            case TABLE_STORAGE:
                tableName = "storage";
                break;
            case TABLE_STORAGE_ID:
                tableName = "storage";
                long id1 = ContentUris.parseId(uri);
                if (!selection.isEmpty()) {
                    selection += " and ";
                }
                selection += ResourceUtil.getString(R.string.COLUMN_ID) + "=" + String.valueOf(id1);
                break;
            default:
                throw new IllegalArgumentException("unknown uri:" + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns the number of rows deleted.
        return db.delete(tableName, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // A null selection is normalized the same way as in delete, so a whole-table URI with no
        // selection updates every row.
        if (selection == null) {
            selection = "";
        }
        String tableName;
        switch (URI_MATCHER.match(uri)) {
            case TABLE_ALL:
                tableName = ResourceUtil.getString(R.string.TABLE_NAME);
                break;
            case TABLE_ID:
                tableName = ResourceUtil.getString(R.string.TABLE_NAME);
                long id = ContentUris.parseId(uri);
                if (!selection.isEmpty()) {
                    selection += " and ";
                }
                selection += ResourceUtil.getString(R.string.COLUMN_ID) + "=" + String.valueOf(id);
                break;
            case TABLE_STORAGE:
                tableName = "storage";
                break;
            case TABLE_STORAGE_ID:
                tableName = "storage";
                // Restricts the storage update to the row whose _id equals the last path segment.
                long id1 = ContentUris.parseId(uri);
                if (!selection.isEmpty()) {
                    selection += " and ";
                }
                selection += "_id=" + String.valueOf(id1);
                break;
            default:
                throw new IllegalArgumentException("unknown uri:" + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns the number of rows changed.
        return db.update(tableName, values, selection, selectionArgs);
    }
}
