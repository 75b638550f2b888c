/*
 * Exposes two SQLite tables, intrusion and storage, through a ContentProvider, each as a list URI
 * and a numeric /# item URI under one authority. URI_MATCHER picks the table for every operation.
 * Item URIs add an _ID condition, which query joins to the caller's selection through the builder
 * and which delete and update join with "and". The database comes from the IntrusionDbHelper made
 * in onCreate: it is opened readable for queries and writable for changes. A URI that does not
 * match throws IllegalArgumentException.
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
import android.provider.BaseColumns;

import com.baidu.privacy.util.Logger;

public class IntrusionDBProvoider extends ContentProvider {

    static final String TAG = IntrusionDBProvoider.class.getSimpleName();

    private IntrusionDbHelper dbHelper;

    /**
     * Codes 1 and 2 lead to the intrusion table and 10 and 11 to storage; a path that matches
     * nothing gives NO_MATCH and falls to each switch's default.
     */
    private final static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private final static int INTRUSION_LIST = 1;
    private final static int ITEM = 2;

    private final static int STORAGE_LIST = 10;
    private final static int STORAGE_ITEM = 11;

    static {
        URI_MATCHER.addURI("com.baidu.privacy.modal.encryptfile.provider.intrusionProvider", "intrusion", INTRUSION_LIST);
        // The # wildcard matches only a numeric segment, so intrusion/abc is not an ITEM.
        URI_MATCHER.addURI("com.baidu.privacy.modal.encryptfile.provider.intrusionProvider", "intrusion" + "/#", ITEM);

        URI_MATCHER.addURI("com.baidu.privacy.modal.encryptfile.provider.intrusionProvider", "storage", STORAGE_LIST);
        URI_MATCHER.addURI("com.baidu.privacy.modal.encryptfile.provider.intrusionProvider", "storage" + "/#", STORAGE_ITEM);
    }

    @Override
    public boolean onCreate() {
        Logger.log(TAG, "onCreate");
        dbHelper = new IntrusionDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case INTRUSION_LIST: {
                builder.setTables("intrusion");
                break;
            }
            case ITEM: {
                builder.setTables("intrusion");
                // For intrusion/7, path segment 1 is 7, giving _id=7, which the builder ANDs with
                // any caller selection.
                builder.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
                break;
            }
            case STORAGE_LIST: {
                builder.setTables("storage");
                break;
            }
            case STORAGE_ITEM: {
                builder.setTables("storage");
                builder.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
                break;
            }
            default: {
                throw new IllegalArgumentException("unknown uri: " + uri);
            }
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Group-by and having are null; the cursor is returned open and the caller closes it.
        Cursor cursor = builder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case INTRUSION_LIST: {
                return "vnd.android.cursor.dir/com.baidu.privacy.intrusions";
            }
            case ITEM: {
                return "vnd.android.cursor.item/com.baidu.privacy.intrusion";
            }
            case STORAGE_LIST: {
                return "vnd.android.cursor.dir/baidu.privacy.storage";
            }
            case STORAGE_ITEM: {
                return "vnd.android.cursor.item/baidu.privacy.storage";
            }
            default: {
                throw new IllegalArgumentException("unknown uri:" + uri);
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tableName;
        // Only list URIs are accepted, so an insert into intrusion/5 throws.
        switch (URI_MATCHER.match(uri)) {
            case INTRUSION_LIST: {
                tableName = "intrusion";
                break;
            }
            case STORAGE_LIST: {
                tableName = "storage";
                break;
            }
            default:
                throw new IllegalArgumentException("unknown uri:" + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = db.insert(tableName, null, values);

        Uri itemUri = null;
        // insert returns -1 on failure, and then null is returned. Example: a new row 12 under
        // .../intrusion yields .../intrusion/12.
        if (id > -1) {
            itemUri = ContentUris.withAppendedId(uri, id);
        }
        return itemUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection becomes empty so the id condition can be appended: selection "time<?"
        // with URI intrusion/4 gives "time<? and _id=4".
        String where = selection == null ? "" : selection;
        String tableName;
        switch (URI_MATCHER.match(uri)) {
            case INTRUSION_LIST: {
                tableName = "intrusion";
                break;
            }
            case ITEM: {
                tableName = "intrusion";
                // parseId reads the last path segment as a long; the matcher has already required
                // it to be digits.
                long id = ContentUris.parseId(uri);
                if (!where.isEmpty()) where += " and ";
                where += BaseColumns._ID + "=" + id;
                break;
            }
            case STORAGE_LIST: {
                tableName = "storage";
                break;
            }
            case STORAGE_ITEM: {
                long id = ContentUris.parseId(uri);
                if (!where.isEmpty()) where += " and ";
                where += BaseColumns._ID + "=" + id;
                tableName = "storage";
                break;
            }
            default:
                throw new IllegalArgumentException("unknown uri:" + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // On a list URI with a null selection, where is the empty string, which
        // SQLiteDatabase.delete treats as no where clause, removing every row of the table.
        int count = db.delete(tableName, where, selectionArgs);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Builds the where clause just as delete does; a list URI with a null selection updates
        // every row of the table.
        String where = selection == null ? "" : selection;
        String tableName;
        switch (URI_MATCHER.match(uri)) {
            case INTRUSION_LIST: {
                tableName = "intrusion";
                break;
            }
            case ITEM: {
                tableName = "intrusion";
                long id = ContentUris.parseId(uri);
                if (!where.isEmpty()) where += " and ";
                where += BaseColumns._ID + "=" + id;
                break;
            }
            case STORAGE_LIST: {
                tableName = "storage";
                break;
            }
            case STORAGE_ITEM: {
                long id = ContentUris.parseId(uri);
                if (!where.isEmpty()) where += " and ";
                where += BaseColumns._ID + "=" + id;
                tableName = "storage";
                break;
            }
            default:
                throw new IllegalArgumentException("unknown uri:" + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update(tableName, values, where, selectionArgs);
        return count;
    }
}
