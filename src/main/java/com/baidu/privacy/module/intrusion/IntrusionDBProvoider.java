/*
 * A ContentProvider over the database from IntrusionDbHelper, exposing the intrusion and storage
 * tables. Each table has a collection URI and a numeric single-row URI. For delete and update, a
 * single-row URI adds "_id=<id>" to the caller's where clause; query adds it with appendWhere.
 * Insert accepts only collection URIs. Any unmatched URI throws IllegalArgumentException. The
 * helper is created in onCreate, and each call opens the database through it.
 */
package com.baidu.privacy.module.intrusion;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.baidu.privacy.util.Logger;

/**
 * Intrusion database provider
 */
public class IntrusionDBProvoider extends ContentProvider {

    static final String TAG = IntrusionDBProvoider.class.getSimpleName();
    private IntrusionDbHelper dbHelper;
    /**
     * Match codes: 1 and 2 for the intrusion table and its single rows, 10 and 11 for the storage
     * table and its single rows.
     */
    private static final int INTRUSION_INFOS = 1;
    private static final int INTRUSION_INFO = 2;
    private static final int STORAGE_INFOS = 10;
    private static final int STORAGE_INFO = 11;

    private static final UriMatcher uriMatcher;
    static {
        // The "#" pattern matches only a numeric last path segment, so "intrusion/abc" falls
        // through to NO_MATCH.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.baidu.privacy.modal.encryptfile.provider.intrusionProvider", "intrusion", INTRUSION_INFOS);
        uriMatcher.addURI("com.baidu.privacy.modal.encryptfile.provider.intrusionProvider", "intrusion/#", INTRUSION_INFO);
        uriMatcher.addURI("com.baidu.privacy.modal.encryptfile.provider.intrusionProvider", "storage", STORAGE_INFOS);
        uriMatcher.addURI("com.baidu.privacy.modal.encryptfile.provider.intrusionProvider", "storage/#", STORAGE_INFO);
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db;
        String table;
        if (where == null) {
            where = "";
        }
        switch (uriMatcher.match(uri)) {
            case INTRUSION_INFOS:
                db = dbHelper.getWritableDatabase();
                table = "intrusion";
                break;
            case INTRUSION_INFO:
                db = dbHelper.getWritableDatabase();
                table = "intrusion";
                // Example: where "istate=1" on .../intrusion/5 becomes "istate=1 and _id=5"; with
                // no where it becomes "_id=5".
                long id = ContentUris.parseId(uri);
                String segment = where;
                if (!segment.isEmpty()) {
                    segment += " and ";
                }
                where = segment + "_id" + "="
                        + String.valueOf(id);
                break;
            case STORAGE_INFOS:
                db = dbHelper.getWritableDatabase();
                table = "storage";
                break;
            case STORAGE_INFO:
                // Builds the same id condition as the intrusion case, for the storage table.
                long iden = ContentUris.parseId(uri);
                String segmentStorage = where;
                if (!segmentStorage.isEmpty()) {
                    segmentStorage += " and ";
                }
                where = segmentStorage + "_id" + "="
                        + String.valueOf(iden);
                db = dbHelper.getWritableDatabase();
                table = "storage";
                break;
            default:
                throw new IllegalArgumentException("unknown uri:" + uri);
        }

        // Returns the number of rows removed.
        count = db.delete(table, where, selectionArgs);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where,
                       String[] selectionArgs) {
        SQLiteDatabase db;
        int updateret = 0;
        String table;
        if (where == null) {
            where = "";
        }
        switch (uriMatcher.match(uri)) {
            case INTRUSION_INFOS:
                db = dbHelper.getWritableDatabase();
                table = "intrusion";
                break;
            case INTRUSION_INFO:
                db = dbHelper.getWritableDatabase();
                table = "intrusion";
                // Example: .../intrusion/9 with no where updates only the row with "_id=9".
                long id = ContentUris.parseId(uri);
                String segment = where;
                if (!segment.isEmpty()) {
                    segment += " and ";
                }
                where  = segment + "_id" + "="
                        + String.valueOf(id);
                break;
            case STORAGE_INFOS:
                db = dbHelper.getWritableDatabase();
                table = "storage";
                break;
            case STORAGE_INFO:
                table = "storage";
                long ident = ContentUris.parseId(uri);
                String segmentStorage = where;
                if (!segmentStorage.isEmpty()) {
                    segmentStorage += " and ";
                }
                where = segmentStorage + "_id" + "="
                        + String.valueOf(ident);
                db = dbHelper.getWritableDatabase();
                break;
            default:
                throw new IllegalArgumentException("unknown uri:" + uri);
        }

        // Returns the number of rows changed.
        updateret = db.update(table,values,where,selectionArgs);
        return updateret;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        // Gives a dir MIME type for collection URIs and an item MIME type for single-row URIs.
        switch (uriMatcher.match(uri)) {
            case INTRUSION_INFOS:
                type = "vnd.android.cursor.dir/com.baidu.privacy.intrusions";
                break;
            case INTRUSION_INFO:
                type = "vnd.android.cursor.item/com.baidu.privacy.intrusion";
                break;
            case STORAGE_INFOS:
                type = "vnd.android.cursor.dir/baidu.privacy.storage";
                break;
            case STORAGE_INFO:
                type = "vnd.android.cursor.item/baidu.privacy.storage";
                break;
            default:
                throw new IllegalArgumentException("unknown uri:" + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db;
        String table;
        // Only collection URIs are accepted; an id URI such as .../intrusion/3 reaches the default
        // branch and throws.
        switch (uriMatcher.match(uri)) {
            case INTRUSION_INFOS:
                db = dbHelper.getWritableDatabase();
                table = "intrusion";
                break;
            case STORAGE_INFOS:
                db = dbHelper.getWritableDatabase();
                table = "storage";
                break;
            default:
                throw new IllegalArgumentException("unknown uri:" + uri);
        }
        long rowId = db.insert(table, null, values);
        Uri newuri = null;
        // SQLiteDatabase.insert returns -1 on failure, in which case null is returned. Otherwise
        // the new row id is appended, e.g. row 7 gives .../intrusion/7.
        if (rowId > -1) {
            newuri = ContentUris.withAppendedId(uri, rowId);
        }
        return newuri;
    }

    @Override
    public boolean onCreate() {
        Logger.debug(TAG, "onCreate");
        // Creating the helper does not open the database; it is opened on the first
        // getWritableDatabase or getReadableDatabase call.
        dbHelper = new IntrusionDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch(uriMatcher.match(uri)) {
            case INTRUSION_INFOS:
                builder.setTables("intrusion");
                break;
            case INTRUSION_INFO:
                builder.setTables("intrusion");
                // The second path segment is the numeric id, e.g. "intrusion/42" adds "_id=42".
                // SQLiteQueryBuilder ANDs this with the caller's where.
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case STORAGE_INFOS:
                builder.setTables("storage");
                break;
            case STORAGE_INFO:
                builder.setTables("storage");
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("unknown uri: " + uri);
        }
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No grouping or having clause; the caller's projection, selection and sort order are
        // passed through as given.
        Cursor c = builder.query(db, projection, where, selectionArgs, null, null, sortOrder);
        return c;
    }

}
