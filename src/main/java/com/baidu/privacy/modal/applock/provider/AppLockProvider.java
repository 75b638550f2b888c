/*
 * Content provider exposing one SQLite table, lockapps, at CONTENT_URI. uriMatcher sorts each URI
 * into either the whole table or a single row addressed as lockapps/<number>, and any other URI
 * makes every operation throw IllegalArgumentException. insert, query, update and delete all go
 * through one static dbHelper built in onCreate. For a single-row URI, the id from the path
 * becomes an _id condition joined with the caller's selection. insert, update and delete notify
 * content observers of the changed URI so that cursors on it can reload.
 */
package com.baidu.privacy.modal.applock.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class AppLockProvider extends ContentProvider {

    /** The Constant TAG. */
    private static final String TAG = AppLockProvider.class.getSimpleName();

    /** The Constant AUTHORITY. */
    private static final String AUTHORITY = AppLockProvider.class
            .getName();

    /** The Constant LOCKAPPS_DIR. */
    protected static final int LOCKAPPS_DIR = 0x03;

    /** The Constant LOCKAPPS_ITEM. */
    protected static final int LOCKAPPS_ITEM = 0x04;

    /** The Constant BASE_PATH. */
    protected static final String BASE_PATH = "lockapps";

    /** The Constant CONTENT_URI. */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/" + BASE_PATH);

    /** The db helper. */
    private static SQLiteOpenHelper dbHelper = null;

    /** The Constant uriMatcher. */
    public static final UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static {
        // The plain path matches the whole table; "#" matches one numeric segment only, so
        // lockapps/abc gives NO_MATCH.
        uriMatcher.addURI(AUTHORITY, BASE_PATH, LOCKAPPS_DIR);
        uriMatcher.addURI(AUTHORITY, BASE_PATH + "/#", LOCKAPPS_ITEM);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ContentProvider#onCreate()
     */
    @Override
    public boolean onCreate() {
        // The helper is static, so one instance is built per process and shared by every provider
        // instance and call.
        if (dbHelper == null) {
            dbHelper = new AppLockDbHelper(this, getContext());
        }
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ContentProvider#getType(android.net.Uri)
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case LOCKAPPS_DIR:
                return "vnd.android.cursor.dir/baidu.privacy.applock";
            case LOCKAPPS_ITEM:
                return "vnd.android.cursor.item/baidu.privacy.applock";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ContentProvider#insert(android.net.Uri,
     * android.content.ContentValues)
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int match = uriMatcher.match(uri);
        long id;
        Uri result;
        switch (match) {
            case LOCKAPPS_DIR:
            case LOCKAPPS_ITEM:
                // Both URI kinds insert into the same table; any id in an item URI is not used.
                id = db.insert(BASE_PATH, null, values);
                // SQLiteDatabase.insert returns -1 on error, and in that case null is returned and
                // nothing is notified.
                if (id > -1) {
                    // Example: a new row id 12 on the lockapps URI gives lockapps/12.
                    result = ContentUris.withAppendedId(uri, id);
                    if (result != null) {
                        notifyDataSetChanged(result);
                    }
                } else {
                    result = null;
                }
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ContentProvider#query(android.net.Uri,
     * java.lang.String[], java.lang.String, java.lang.String[],
     * java.lang.String)
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        int match = uriMatcher.match(uri);
        Cursor result;
        String id;
        switch (match) {
            case LOCKAPPS_ITEM:
                // Segment 0 is "lockapps" and segment 1 is the row id; for lockapps/7 this is "7",
                // which the matcher has already checked is numeric.
                id = (String) uri.getPathSegments().get(1);
                break;
            case LOCKAPPS_DIR:
                id = null;
                break;
            default:
                throw new IllegalArgumentException("Unspported URI: " + uri);
        }
        queryBuilder.setTables(BASE_PATH);
        if (id != null) {
            // appendWhere is joined by AND with the caller's selection when the query runs, so
            // both conditions must hold.
            queryBuilder.appendWhere("_id=" + id);
        }
        result = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ContentProvider#update(android.net.Uri,
     * android.content.ContentValues, java.lang.String, java.lang.String[])
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int items = 0; // rows affected
        int match = uriMatcher.match(uri);

        String id;
        switch (match) {
            case LOCKAPPS_ITEM:
                id = uri.getPathSegments().get(1);
                break;
            case LOCKAPPS_DIR:
                id = null;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }

        String condition;
        if (id != null) {
            // Example: id 7 with selection "name=?" gives "_id=7 AND (name=?)"; an empty selection
            // gives "_id=7".
            condition = "_id=" + id
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                    + ')' : "");
        } else {
            // A null selection on the whole-table URI updates every row.
            condition = selection;
        }

        items = db.update(BASE_PATH, values, condition, selectionArgs);
        // A row count is never negative, so observers are notified even when no row changed.
        if (items > -1) {
            notifyDataSetChanged(uri);
        }

        return items;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ContentProvider#delete(android.net.Uri,
     * java.lang.String, java.lang.String[])
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int items = 0;
        String condition = selection;
        String id;

        switch (uriMatcher.match(uri)) {
            // DELETE /lockapps
            case LOCKAPPS_DIR:
                id = null;
                break;
            // DELETE /lockapps/id
            case LOCKAPPS_ITEM:
                id = uri.getPathSegments().get(1);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }

        // DELETE /lockapps/id
        if (id != null) {
            condition = "_id=" + id
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                    + ')' : "");
        }

        // "1" matches every row, so a whole-table delete without a selection removes all rows and
        // still returns how many were removed.
        if (condition == null) {
            condition = "1";
        }
        items = db.delete(BASE_PATH, condition, selectionArgs);
        // Observers are told only when at least one row was deleted.
        if (items != 0) {
            notifyDataSetChanged(uri);
        }
        return items;
    }

    private void notifyDataSetChanged(Uri uri) {
        // A null observer means none is skipped, so every observer registered for this URI is
        // told.
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
