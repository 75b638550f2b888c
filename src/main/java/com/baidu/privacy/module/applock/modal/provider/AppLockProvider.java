/*
 * Content provider over the single lockapps table in applock.db. Each call maps its URI through
 * uriMatcher to one of three targets: the whole table, one row by numeric _id, or (for query only)
 * one row by package name. It then combines that with the caller's selection and runs the
 * statement on a database from the shared AppLockDbHelper. Writes notify ContentResolver observers
 * of the URI. onCreate must have run before any other call so that dbHelper is set.
 */
package com.baidu.privacy.module.applock.modal.provider;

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
    private static final String TAG = AppLockProvider.class.getSimpleName();
    public static final Uri CONTENT_URI = Uri.parse("content://" + AppLockProvider.class.getName() + "/"
            + AppLockTable.TableName);

    /**
     * Static, so every provider instance in the process shares one helper; it is created once, in
     * the first onCreate.
     */
    private static SQLiteOpenHelper dbHelper = null;

    public static final UriMatcher uriMatcher;

    private static final int URI_AIIS = 3;
    private static final int URI_AIIS_ID = 4;
    private static final int URI_AIIS_PKG = 5;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AppLockProvider.class.getName(), AppLockTable.TableName, URI_AIIS);
        // '#' matches only all-digit segments and is registered before '*', so lockapps/7 resolves
        // to URI_AIIS_ID while a dotted package segment falls through to URI_AIIS_PKG.
        uriMatcher.addURI(AppLockProvider.class.getName(),
                String.format("%s/#", AppLockTable.TableName), URI_AIIS_ID);
        uriMatcher.addURI(AppLockProvider.class.getName(),
                String.format("%s/*", AppLockTable.TableName), URI_AIIS_PKG);
    }

    @Override
    public boolean onCreate() {
        if (dbHelper == null) {
            dbHelper = new AppLockDbHelper(this, getContext());
        }
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String whereClause = null;
        int result = 0;
        String id = null;
        switch (uriMatcher.match(uri)) {
            case URI_AIIS_ID:
                // Segment 0 is the table name and segment 1 is the id.
                id = uri.getPathSegments().get(1);
                break;
            case URI_AIIS:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        if (id != null) {
            // The id is ANDed with any caller selection, e.g. lockapps/7 with selection
            // _locktype=4 gives _id=7 AND (_locktype=4); with no selection it is just _id=7.
            whereClause = "_id=" + id
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
        } else {
            whereClause = selection;
        }
        // A null clause becomes "1" so SQLite deletes every row and still reports how many were
        // removed.
        String where = whereClause != null ? whereClause : "1";
        result = db.delete(AppLockTable.TableName, where, selectionArgs);
        // Observers hear only when at least one row went away.
        if (result != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return result;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        // Only the table URI and the id URI have a MIME type here; anything else, package URIs
        // included, throws.
        switch (uriMatcher.match(uri)) {
            case URI_AIIS:
                type = "vnd.android.cursor.dir/baidu.privacy.applock";
                break;
            case URI_AIIS_ID:
                type = "vnd.android.cursor.item/baidu.privacy.applock";
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowID = -1;
        Uri mUri = null;
        switch (uriMatcher.match(uri)) {
            case URI_AIIS_ID:
            case URI_AIIS:
                // SQLiteDatabase.insert returns -1 on failure, including a second row for an
                // existing _pkgname. That leaves mUri null, so the caller gets null and no
                // notification is sent.
                rowID = db.insert(AppLockTable.TableName, null, values);
                if (rowID > -1) {
                    // The new row id is appended to the given URI, e.g. row 12 inserted through
                    // .../lockapps gives .../lockapps/12.
                    mUri = ContentUris.withAppendedId(uri, rowID);
                }
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        if (mUri != null) {
            getContext().getContentResolver().notifyChange(mUri, null);
        }
        return mUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(AppLockTable.TableName);
        switch (uriMatcher.match(uri)) {
            case URI_AIIS_ID:
                String id = uri.getPathSegments().get(1);
                if (id != null) {
                    // The builder wraps this fragment and any caller selection as (fragment) AND
                    // (selection).
                    builder.appendWhere("_id=" + id);
                }
                break;
            case URI_AIIS_PKG:
                String pkg = uri.getPathSegments().get(1);
                if (pkg != null) {
                    builder.appendWhere("_pkgname=");
                    // The package string is escaped as a SQL string literal, so the filter reads
                    // _pkgname='<pkg>' whatever characters it holds.
                    builder.appendWhereEscapeString(pkg);
                }
                break;
            case URI_AIIS:
                break;
            default:
                throw new IllegalArgumentException("Unspported URI: " + uri);
        }
        // The cursor is returned open, and the caller must close it.
        Cursor c = builder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String whereClause = null;
        int result = 0;
        String id = null;
        switch (uriMatcher.match(uri)) {
            case URI_AIIS_ID:
                id = uri.getPathSegments().get(1);
                break;
            case URI_AIIS:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }

        if (id != null) {
            // Same id-plus-selection rule as delete, e.g. lockapps/12 with no selection gives
            // _id=12.
            whereClause = "_id=" + id
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
        } else {
            // Unlike delete, a null clause is passed straight through, and SQLiteDatabase.update
            // applies it to every row.
            whereClause = selection;
        }
        result = db.update(AppLockTable.TableName, values,
                        whereClause, selectionArgs);
        if (result > -1) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return result;
    }

}
