/*
 * Defines the lockapps schema, plus static helpers that read and write LockedAppInfo rows through
 * AppLockProvider's URIs via the ContentResolver. AppLockDbHelper calls createTable, upgradeTable
 * and dropTable. Callers use getByPackageName, getAllInfos, insertInfo, updateInfo and deleteInfo,
 * each of which maps LockedAppInfo fields to and from columns. These helpers then call
 * dispatchMessage with a TABLE_* code, so registered AppLockTableChangeListeners run synchronously
 * on the caller's thread. These in-process notices are separate from the ContentResolver
 * notifications the provider sends.
 */
package com.baidu.privacy.module.applock.modal.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.baidu.privacy.util.Logger;
import com.baidu.privacy.module.applock.modal.LockedAppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppLockTable {
    public static final String TAG = AppLockTable.class.getSimpleName();
    /* Database Structure */
    public static final String TableName = "lockapps";
    public static final String ColumnAiisId = "_id";
    public static final String ColumnAiisPackageName = "_pkgname";
    public static final String ColumnLockTimes = "_locktimes";
    public static final String ColumnOpenTimes = "_opentimes";
    public static final String ColumnLockType = "_locktype";
    public static final String ColumnAddLockTime = "_addlocktime";
    public static final String ColomnIsValid = "_isvalid";
    /**
     * Column order (id, package, open times, lock type, lock times, add-lock time, valid flag) is
     * relied on positionally by the SELECT * copies in upgradeTable. _pkgname is UNIQUE, so a
     * second row for the same package is refused.
     */
    public static final String SqlCreateTable = "create table " + TableName + "("
            + " [" + ColumnAiisId + "] INTEGER PRIMARY KEY AUTOINCREMENT, "
            + " [" + ColumnAiisPackageName + "] TEXT UNIQUE, "
            + "[" + ColumnOpenTimes + "] INTEGER, "
            + "[" + ColumnLockType + "] INTEGER, "
            + "[" + ColumnLockTimes + "] INTEGER, "
            + "[" + ColumnAddLockTime + "] INTEGER, "
            + "[" + ColomnIsValid + "] INTEGER" + ");";
    public static final String SqlDropTable = "DROP TABLE IF EXISTS " + TableName;

    /**
     * Raw list of AppLockTableChangeListener shared by all callers in the process and guarded by
     * synchronizing on the list itself. Duplicates are allowed, so a listener registered twice is
     * called twice per event, and unregistering removes one occurrence.
     */
    private static List listeners = new ArrayList(); 

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(SqlCreateTable);
    }

    /**
     * Used on downgrade: the table is recreated empty, so every stored row is discarded.
     */
    public static void dropTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SqlDropTable);
        createTable(db);
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the 2-to-13 step is migrated; any other pair of versions leaves the table as it is.
        if ((2 == oldVersion) && (13 == newVersion)) {
            Logger.verbose(TAG, "upgradeTable from " + oldVersion + " to " + newVersion);
            String TableNameTemp = TableName + "_temp";
            String SqlCreateTempTable =
                        "create table " + TableNameTemp + "("
                        + " [" + ColumnAiisId + "] INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + " [" + ColumnAiisPackageName + "] TEXT UNIQUE, "
                        + "[" + ColumnOpenTimes + "] INTEGER, "
                        + "[" + ColumnLockType + "] INTEGER, "
                        + "[" + ColumnLockTimes + "] INTEGER, "
                        + "[" + ColumnAddLockTime + "] INTEGER, "
                        + "[" + ColomnIsValid + "] INTEGER" + ");";
            Logger.verbose(TAG, " db.execSQL(SqlCreateTempTable)");
            // The temp table has the current seven-column layout, so old rows can be widened
            // before the real table is rebuilt.
            db.execSQL(SqlCreateTempTable);

            Logger.verbose(TAG, " db.execSQL(\"INSERT INTO \" + TableName + \"_temp \"\n"
                    + "                    + \" SELECT *, '\" + System.currentTimeMillis() + \"', '1' FROM \" + TableName)");
            // SELECT * plus two literals fills seven columns, so the old table must hold the first
            // five columns in this same order. Each migrated row gets the upgrade time as
            // _addlocktime and 1 as _isvalid; both are stored as integers through the INTEGER
            // column affinity.
            db.execSQL("INSERT INTO " + TableName + "_temp "
                    + " SELECT *, '" + System.currentTimeMillis() + "', '1' FROM " + TableName);

            Logger.verbose(TAG, " db.execSQL(SqlDropTable)");
            db.execSQL(SqlDropTable);

            Logger.verbose(TAG, " db.execSQL(SqlCreateTable)");
            db.execSQL(SqlCreateTable);

            Logger.verbose(TAG, " db.execSQL(\"INSERT TABLE \" + TableName + \" SELECT * FROM \" + TableName + \"_temp \");");
            // Copying back with SELECT * keeps each row's _id, so ids held elsewhere still point
            // at the same package.
            db.execSQL("INSERT INTO " + TableName + " SELECT * FROM " + TableName + "_temp ");

            Logger.verbose(TAG, " db.execSQL(\"DROP TABLE \" + TableName + \"_temp \")");
            db.execSQL("DROP TABLE IF EXISTS " + TableName + "_temp ");

            Logger.verbose(TAG, " db.execSQL(\"UPDATE \" + TableName + \" SET \" + ColumnLockType + \" = '\" + AppItemInfo.AIIS_LOCKED + \"' \"\n"
                    + "                    + \" WHERE \" + ColumnLockType + \" = '1'\")");
            // Former lock type 1 becomes the locked state 4
            db.execSQL("UPDATE " + TableName + " SET " + ColumnLockType + " = '" + 4
                    + "' " + " WHERE " + ColumnLockType + " = '1'");

            Logger.verbose(TAG, "db.execSQL(\"UPDATE \" + TableName + \" SET \" + ColomnIsValid + \" = '\" + ISVALID + \"' \"\n"
                    + "                    + \" WHERE \" + ColumnLockType + \" != '0'\");");
            // _isvalid is recomputed from the lock type after remapping, replacing the blanket 1
            // from the copy. For example, a row with old type 1 ends as type 4 and valid 1, while
            // a row with type 0 ends as valid 0.
            db.execSQL("UPDATE " + TableName + " SET " + ColomnIsValid + " = '" + 1
                    + "' " + " WHERE " + ColumnLockType + " != '0'");

            Logger.verbose(TAG, "db.execSQL(\"UPDATE \" + TableName + \" SET \" + ColomnIsValid + \" = '\" + NOTVALID + \"' \"\n"
                    + "                    + \" WHERE \" + ColumnLockType + \" == '0'\");");
            db.execSQL("UPDATE " + TableName + " SET " + ColomnIsValid + " = '" + 0
                    + "' " + " WHERE " + ColumnLockType + " == '0'");

            Logger.verbose(TAG, "UPGRAD FINISH SUCCESSFULLY");
        }
    }
    
    public static LockedAppInfo getByPackageName(Context context, String pkg) {
        // appendEncodedPath adds pkg as-is, giving .../lockapps/<pkg>, which the provider matches
        // as a package URI and escapes in its WHERE clause.
        Uri uri = AppLockProvider.CONTENT_URI.buildUpon().appendEncodedPath(pkg).build();
        // Returns null when no row has that package name.
        return queryInfo(context, uri);
    }
    
    public static List getAllInfos(Context context) {
        // A null projection returns every column, so all seven indices below are found.
        Cursor c = context.getContentResolver().query(AppLockProvider.CONTENT_URI, null, null, null, null);
        List list = new ArrayList();
        // A null cursor or an empty table yields an empty list, never null.
        if ((c != null) && c.moveToFirst()) {
            int i_id = c.getColumnIndex(ColumnAiisId);
            int i_pkg = c.getColumnIndex(ColumnAiisPackageName);
            int i_openTimes = c.getColumnIndex(ColumnOpenTimes);
            int i_lockType = c.getColumnIndex(ColumnLockType);
            int i_lockTimes = c.getColumnIndex(ColumnLockTimes);
            int i_addLockTime = c.getColumnIndex(ColumnAddLockTime);
            int i_validState = c.getColumnIndex(ColomnIsValid);
            do {
                LockedAppInfo info = new LockedAppInfo();
                info.setAppId(c.getLong(i_id));
                info.setPackageName(c.getString(i_pkg));
                info.setOpenTimes(c.getLong(i_openTimes));
                info.setLockType(c.getInt(i_lockType));
                info.setLockTimes(c.getLong(i_lockTimes));
                info.setAddLockTime(c.getLong(i_addLockTime));
                info.setIsValid(c.getInt(i_validState));

                list.add(info);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        // TABLE_QUERY is sent even when the list is empty, unlike queryInfo, which sends it only
        // when a row was found.
        dispatchMessage(AppLockTableChangeListener.TABLE_QUERY);
        return list;
    }
    
    /**
     * Builds from the first row only; with an id or package URI there is at most one, given the
     * primary key and the UNIQUE package column.
     */
    private static LockedAppInfo queryInfo(Context context, Uri uri) {
        LockedAppInfo info = null;
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        // No cursor or no row: the cursor is closed if present, and null is returned without
        // dispatching.
        if ((c == null) || (!c.moveToFirst())) {
            if (c != null) {
                c.close();
            }
        } else {
            int i_id = c.getColumnIndex(ColumnAiisId);
            int i_pkg = c.getColumnIndex(ColumnAiisPackageName);
            int i_openTimes = c.getColumnIndex(ColumnOpenTimes);
            int i_lockType = c.getColumnIndex(ColumnLockType);
            int i_lockTimes = c.getColumnIndex(ColumnLockTimes);
            int i_addLockTime = c.getColumnIndex(ColumnAddLockTime);
            int i_validState = c.getColumnIndex(ColomnIsValid);
            info = new LockedAppInfo();
            info.setAppId(c.getLong(i_id));
            info.setPackageName(c.getString(i_pkg));
            info.setOpenTimes(c.getLong(i_openTimes));
            info.setLockType(c.getInt(i_lockType));
            info.setLockTimes(c.getLong(i_lockTimes));
            info.setAddLockTime(c.getLong(i_addLockTime));
            info.setIsValid(c.getInt(i_validState));
            c.close();
            dispatchMessage(AppLockTableChangeListener.TABLE_QUERY);
        }
        return info;

    }
    
    public static long insertInfo(Context context, LockedAppInfo info) {
        // No _id is put, so AUTOINCREMENT assigns one and it is read back from the returned URI.
        ContentValues cv = new ContentValues();
        long appId = -1;
        cv.put(AppLockTable.ColumnAiisPackageName, info.getPackageName());
        cv.put(AppLockTable.ColumnLockType, info.getLockType());
        cv.put(AppLockTable.ColumnLockTimes, info.getLockTimes());
        cv.put(AppLockTable.ColumnOpenTimes, info.getOpenTimes());
        cv.put(AppLockTable.ColumnAddLockTime, info.getAddLockTime());
        cv.put(AppLockTable.ColomnIsValid, info.getIsValid());
        Uri uri = context.getContentResolver().insert(AppLockProvider.CONTENT_URI, cv);
        // A null URI covers a failed insert, such as a duplicate package name; -1 is returned and
        // no listener hears about it.
        if (uri == null) {
            appId = -1;
        } else {
            Logger.verbose(TAG, "insert :" + context
                    + " info content : pkg:" + info.getPackageName()
                    + " lockType:" + info.getLockType()
                    + " addLockTime:" + info.getAddLockTime()
                    + " isvalid:" + info.getIsValid());

            // Notify listeners
            dispatchMessage(AppLockTableChangeListener.TABLE_INSERT);
            // parseId takes the last path segment, e.g. .../lockapps/12 gives 12.
            appId = ContentUris.parseId(uri);
        }
        return appId;
    }
    
    public static int updateInfo(Context context, LockedAppInfo info) {
        // Precondition: info carries its row id from insertInfo or a query. The id picks the row,
        // and every other field overwrites what is stored.
        assert(info != null && info.getAppId() > 0);
        // For example, id 12 gives .../lockapps/12, which the provider matches as an id URI.
        Uri uri = AppLockProvider.CONTENT_URI.buildUpon().appendPath(String.valueOf(info.getAppId())).build();
        ContentValues cv = new ContentValues();
        cv.put(AppLockTable.ColumnAiisPackageName, info.getPackageName());
        cv.put(AppLockTable.ColumnLockType, info.getLockType());
        cv.put(AppLockTable.ColumnLockTimes, info.getLockTimes());
        cv.put(AppLockTable.ColumnOpenTimes, info.getOpenTimes());
        cv.put(AppLockTable.ColumnAddLockTime, info.getAddLockTime());
        cv.put(AppLockTable.ColomnIsValid, info.getIsValid());

        Logger.verbose(TAG, "update :" + context
                + " info content : pkg:" + info.getPackageName()
                + " lockType:" + info.getLockType()
                + " addLockTime:" + info.getAddLockTime()
                + " isvalid:" + info.getIsValid());

        // With a null selection, the id URI alone picks the row; the result is the number of rows
        // changed, so 0 means no row has that id.
        int result = context.getContentResolver().update(uri, cv, null, null);

        // Notify listeners
        if (result != 0) {
            dispatchMessage(AppLockTableChangeListener.TABLE_UPDATE);
        }

        return result;
    }
    
    public static void deleteInfo(Context context, long id) {
        Uri uri = AppLockProvider.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
        // The result is the count of deleted rows, 0 when no row has that id.
        int result = context.getContentResolver().delete(uri, null, null);
        // TABLE_DELETE is dispatched afterwards whether or not a row was removed; this branch only
        // picks the log text.
        if (result != 0) {
            Logger.verbose(TAG, "The data which id is " + id + " is deleted successful.");
        } else {
            Logger.verbose(TAG, "The data which id is " + id + " is deleted failure.");
        }

        // Notify listeners
        dispatchMessage(AppLockTableChangeListener.TABLE_DELETE);
    }

    public static void registerListener(AppLockTableChangeListener l) {
        Logger.verbose(TAG, "registerAppLockTableChangeListener----The listener is " + l);
        // Registration locks the same list that dispatchMessage copies from, so it may happen on
        // any thread, even during a dispatch.
        synchronized (listeners) {
            listeners.add(l);
        }
    }
    public static void unregisterListener(AppLockTableChangeListener l) {
        Logger.verbose(TAG, "unregisterAppLockTableChangeListener----The listener is " + l);
        synchronized (listeners) {
            listeners.remove(l);
        }
    }
    /**
     * Copies the non-null listeners under the lock, pruning null entries, and then calls onChange
     * outside it. A listener may therefore register or unregister from inside onChange without
     * deadlocking or disturbing this iteration.
     */
    public static void dispatchMessage(int type) {
        List<AppLockTableChangeListener> mListeners = new ArrayList<AppLockTableChangeListener>();
        Iterator iterator;
        synchronized (listeners) {
            iterator = listeners.iterator();
            while (iterator.hasNext()) {
                AppLockTableChangeListener temp = (AppLockTableChangeListener) iterator.next();
                if (temp != null) {
                    mListeners.add(temp);
                } else {
                    iterator.remove();
                    Logger.verbose(TAG, "dipatchMessage ---- Remove the null listener(AppLockTableChangeListener).");
                }
            }
        }
        iterator = mListeners.iterator();
        while (iterator.hasNext()) {
            AppLockTableChangeListener l = (AppLockTableChangeListener) iterator.next();
            Logger.verbose(TAG, "dipatchMessage ---- Send the message onChange to " + l + ". The type is " + type);
            // Listeners run in registration order on the caller's thread, and an exception thrown
            // by one stops the rest.
            l.onChange(type);
        }
    }

}
