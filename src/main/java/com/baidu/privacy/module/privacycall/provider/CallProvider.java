package com.baidu.privacy.module.privacycall.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.baidu.privacy.util.Logger;

import java.security.InvalidParameterException;

public class CallProvider extends ContentProvider {

    private static final String logTag = CallProvider.class.getSimpleName();

    /**
     * Static, so resolveMimeType can classify a URI without a provider instance. A URI that
     * matches no pattern gives UriMatcher.NO_MATCH (-1).
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private CallOpenHelper openHelper = null;
    /**
     * Opened once in onCreate and shared by every operation until shutdown clears it.
     */
    private SQLiteDatabase database = null;

    static {
        // "#" matches only a numeric segment, so codes 17, 33 and 49 always carry a number as
        // their last path segment.
        URI_MATCHER.addURI("com.baidu.privacy.PrivacyCallProvider", "callLog", 16);
        URI_MATCHER.addURI("com.baidu.privacy.PrivacyCallProvider", "callLog/#", 17);
        URI_MATCHER.addURI("com.baidu.privacy.PrivacyCallProvider", "callLog/URI_AID_FLAG_FILTER/*", 18);

        URI_MATCHER.addURI("com.baidu.privacy.PrivacyCallProvider", "contacts", 48);
        URI_MATCHER.addURI("com.baidu.privacy.PrivacyCallProvider", "contacts/#", 49);
        URI_MATCHER.addURI("com.baidu.privacy.PrivacyCallProvider", "contacts/URI_AID_FLAG_FILTER/*", 50);

        URI_MATCHER.addURI("com.baidu.privacy.PrivacyCallProvider", "data", 32);
        URI_MATCHER.addURI("com.baidu.privacy.PrivacyCallProvider", "data/#", 33);
        URI_MATCHER.addURI("com.baidu.privacy.PrivacyCallProvider", "data/URI_AID_FLAG_FILTER/*", 34);
    }

    public CallProvider() {
        Logger.verbose(logTag, "CallProvider");
        openHelper = null;
        database = null;
    }

    @Override
    public boolean onCreate() {
        Logger.verbose(logTag, "onCreate");
        // The null checks let a repeated onCreate reuse the existing helper and connection.
        if (null == openHelper) {
            openHelper = CallOpenHelper.getInstance(getContext());
        }
        if (null == database) {
            database = openHelper.getWritableDatabase();
            database.execSQL("PRAGMA foreign_keys=ON");
        }
        Logger.verbose(logTag, "The CallOpenHelper is " + ((null != openHelper) ? openHelper : "null"));
        Logger.verbose(logTag, "The SQLiteDatabase is " + ((null != database) ? database : "null"));
        // This is true whenever a helper was obtained, because getInstance throws on a null
        // context instead of returning null.
        return null != openHelper;
    }

    @Override
    public void shutdown() {
        super.shutdown();

        // The helper is the process-wide singleton, so closing it also closes the database for
        // every other holder of getInstance.
        if (null != openHelper) {
            Logger.verbose(logTag, "Closing the CallOpenHelper");
            openHelper.close();
            openHelper = null;
        }

        if (null != database) {
            Logger.verbose(logTag, "Closing the SQLiteDatabase");
            database.close();
            database = null;
        }
        Logger.verbose(logTag, "shutdown.");
    }

    @Override
    public String getType(Uri uri) {
        return resolveMimeType(uri);
    }

    /**
     * 根据不同的uri 返回对应的MIME类型
     * */
    public static String resolveMimeType(Uri uri) {
        int type = URI_MATCHER.match(uri);
        Logger.verbose(logTag, "String getType(Uri uri) is running in type values " + type + " The uri is " + uri);

        String mimeType;
        switch (type) {
            case 16:
            case 18:
                mimeType = "vnd.android.cursor.dir/com.baidu.privacy.PrivacyCallProvider.callLog";
                break;
            case 17:
                mimeType = "vnd.android.cursor.item/com.baidu.privacy.PrivacyCallProvider.callLog";
                break;
            case 32:
            case 34:
                mimeType = "vnd.android.cursor.dir/com.baidu.privacy.PrivacyCallProvider.data";
                break;
            case 33:
                mimeType = "vnd.android.cursor.item/com.baidu.privacy.PrivacyCallProvider.data";
                break;
            case 48:
            case 50:
                mimeType = "vnd.android.cursor.dir/com.baidu.privacy.PrivacyCallProvider.contacts";
                break;
            case 49:
                mimeType = "vnd.android.cursor.item/com.baidu.privacy.PrivacyCallProvider.contacts";
                break;
            default:
                throw new InvalidParameterException(logTag + " String getType(Uri uri) is running in a wrong uri. The uri is " + uri + ". The type is " + type);
        }

        return mimeType;
    }

    /**
      * 依据不同的uri 将会对应不同的查询
      */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        int type = URI_MATCHER.match(uri);
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // getTableName throws InvalidParameterException for any unmatched code, so an unknown URI
        // fails here.
        String tableName = getTableName(type);

        if (null == tableName) {
            Logger.verbose(logTag, String.format("query failed. uri=%s.", uri.toString()));
        } else {
            queryBuilder.setTables(tableName);

            // Table and filter URIs add no condition of their own, so only the caller's selection
            // limits the rows.
            switch (type) {
                case 16:
                case 18:
                case 32:
                case 34:
                case 48:
                case 50:
                    break;
                case 17:
                	// The segment is numeric, so this gives, for example, "callLog_id = 5".
                	// SQLiteQueryBuilder joins it to the caller's selection with AND.
                	queryBuilder.appendWhere(String.format("callLog_id = %s", uri.getLastPathSegment()));
                    break;
                case 33:
                    queryBuilder.appendWhere(String.format("data_id = %s", uri.getLastPathSegment()));
                    break;
                case 49:
                	queryBuilder.appendWhere(String.format("contacts_id = %s", uri.getLastPathSegment()));
                    break;
                default:
                    throw new InvalidParameterException(logTag + " Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder). Is running in a wrong type. The type is " + type);
            }
            cursor = queryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri insertUri = null;
        int type = URI_MATCHER.match(uri);

        // Only whole-table URIs accept inserts. Row and filter URIs throw before the database is
        // touched.
        if ((16 != type)
                && (48 != type)
                && (32 != type)) {
            throw new UnsupportedOperationException(String.format("insert failed. invalid type %d, uri=%s", type, uri.toString()));
        }

        String tableName = getTableName(type);

        long rowid = database.insert(tableName, null, values);
        // SQLiteDatabase.insert returns -1 on failure. In that case the method returns null and
        // notifies no one.
        if (rowid < 0) {
            Logger.verbose(logTag, " Uri insert(Uri uri, ContentValues values). Failure. The uri is " + uri + ". The value is " + values.toString());

        } else {
            getContext().getContentResolver().notifyChange(uri, null);
            Logger.verbose(logTag, " Uri insert(Uri uri, ContentValues values). Success. The uri is " + uri + ". The value is " + values.toString());
            // Each table's id is an INTEGER PRIMARY KEY, so the rowid equals that id. Inserting
            // into .../callLog with rowid 12 returns .../callLog/12.
            insertUri = Uri.withAppendedPath(uri, String.valueOf(rowid));
        }

        return insertUri;
    }

    /**
      * 根据条件删除数据
      */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int type = URI_MATCHER.match(uri);
        StringBuilder sb = new StringBuilder();

        // Only single-row URIs may delete. The id condition always comes first, so a URI can never
        // reach rows outside its own id.
        if (17 == type) {
            sb.append(String.format("callLog_id = %s", uri.getLastPathSegment()));
        } else if (49 == type) {
            sb.append(String.format("contacts_id = %s", uri.getLastPathSegment()));
        } else if (33 == type) {
            sb.append(String.format("data_id = %s", uri.getLastPathSegment()));
        } else {
            throw new UnsupportedOperationException(String.format("delete failed. invalid uri: %s", uri.toString()));
        }

        if (selection != null) {
            // Example: deleting .../data/3 with selection "number = ?" runs "data_id = 3 AND
            // number = ?".
            sb.append(" AND ").append(selection);
        }
        String tableName = getTableName(type);
        int affectRecord = database.delete(tableName, sb.toString(), selectionArgs);
        Logger.verbose(logTag, "delete(Uri uri, String selection, String[] selectionArgs). The affected record's count is " + affectRecord);
        // Observers hear of the change only when at least one row went away. Deleting a contacts
        // row also removes its data rows through the cascade, but only the request URI is
        // notified.
        if (0 != affectRecord) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return affectRecord;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int type = URI_MATCHER.match(uri);
        StringBuilder sb = new StringBuilder();

        // Uses the same id-first rule as delete, so an update through a row URI changes at most
        // that one row.
        if (17 == type) {
            sb.append(String.format("callLog_id = %s", uri.getLastPathSegment()));
        } else if (49 == type) {
            sb.append(String.format("contacts_id = %s", uri.getLastPathSegment()));
        } else if (33 == type) {
            sb.append(String.format("data_id = %s", uri.getLastPathSegment()));
        } else {
            throw new UnsupportedOperationException(String.format("update failed. invalid uri: %s", uri.toString()));
        }

        if (selection != null) {
            sb.append(" AND ").append(selection);
        }

        String tableName = getTableName(type);
        int rowsAffected = database.update(tableName, values, sb.toString(), selectionArgs);
        Logger.verbose(logTag, "update(Uri uri, ContentValues values, String selection, String[] selectionArgs). The number of rows affected is " + rowsAffected);
        // An update that changed zero rows sends no notification.
        if (0 != rowsAffected) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsAffected;
    }

    /**
      * 根据type 返回表名
      */
    private String getTableName(int type) {
        String tableName;
        // Every code of a triple maps to the same table. Any other code throws, so callers never
        // receive null.
        switch (type) {
            case 16:
            case 17:
            case 18:
                tableName = "callLog";
                break;

            case 32:
            case 33:
            case 34:
                tableName = "data";
                break;

            case 48:
            case 49:
            case 50:
                tableName = "contacts";
                break;

            default:
                throw new InvalidParameterException(logTag + " String getType(Uri uri) is running in a wrong uri. The type is " + type);
        }
        return tableName;
    }
}
