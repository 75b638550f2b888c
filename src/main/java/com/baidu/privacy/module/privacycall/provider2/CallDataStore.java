/*
 * Wraps ContentResolver insert, delete, update and query calls on the private call provider's data
 * path, where each row links a phone number to a contact id. add and update store number and
 * simple_number with all whitespace removed. A successful add queues a CallLogNameTask and then a
 * CallLogSyncTask for the number on the serial AsyncTask executor, while a successful update
 * queues only the sync task. delete and update address one row by appending the item id to
 * CONTENT_URI and refuse items that are null or have a negative id, and query turns each returned
 * row back into a CallDataItem.
 */
package com.baidu.privacy.module.privacycall.provider2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.privacycall.info.CallDataItem;
import com.baidu.privacy.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录Provider的代理实现，负责所有对数据源的数据交换操作接口。 Title: CallDataStore
 */
public class CallDataStore {

    private static final String TAG = CallDataStore.class.getSimpleName();

    /**
     * 操作路径。
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.baidu.privacy.PrivacyCallProvider/data");
    
    /**
     * 添加开通号码。
     *
     * @param context Context环境句柄。
     * @param item CallDataItem当前待添加的开通号码。
     * @return boolean执行是否成功。
     */
    public static boolean add(Context context, CallDataItem item) {
        boolean isSuccess = false;

        // Only a null item is refused here; the item id is never checked, since it is not written
        // into the values.
        if (item == null) {
            Logger.verbose(
                    TAG,
                    "add(Context context, CallDataItem callDataItem) "
                            + ". The ContactItem can not be null");
        } else {
            ContentValues values = new ContentValues();
            values.put("contact_id", item.getContactId());
            values.put(
                    "last_updated_timestamp", item.getLastUpdateTimestamp());
            // The regex \s* removes every whitespace run, so "138 0013 8000" is stored as
            // "13800138000"; a null number or simple number throws NullPointerException on this
            // call.
            values.put("number", item.getNumber().replaceAll("\\s*", ""));
            values.put("simple_number", item.getSimpleNumber().replaceAll("\\s*", ""));
            values.put("is_default", item.getIsDefault());

            // A null Uri is the only failure signal from insert; nothing is caught here, so an
            // exception from the provider reaches the caller.
            Uri uri = context.getContentResolver().insert(CONTENT_URI, values);

            if (uri == null) {
                Logger.verbose(
                        TAG,
                        "add(Context context, CallDataItem callDataItem)."
                                + " FAILURE. " + values.toString());
            } else {
                // Both tasks get AppMain's context, not the caller's, and go to the shared serial
                // executor, so the name task for this number finishes before the sync task starts.
                new CallLogNameTask(AppMain.getInstance(), item.getNumber())
                        .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

                // The sync task takes a list so it can match several numbers in one pass over the
                // system call log; here the list holds one number and no display name, so the task
                // looks the name up itself.
                List list = new ArrayList<String>();
                list.add(item.getNumber());
                new CallLogSyncTask(AppMain.getInstance(), list, null)
                        .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

                isSuccess = true;
                Logger.verbose(
                        TAG,
                        "add(Context context, CallDataItem callDataItem)."
                                + " SUCCESS. " + values.toString());
            }
        }

        return isSuccess;
    }

    /**
     * 删除开通号码。
     *
     * @param context Context环境句柄。
     * @param item CallDataItem当前待删除的开通号码。
     * @return boolean删除是否成功。
     */
    public static boolean delete(Context context, CallDataItem item) {
        boolean isSuccess = false;

        // isInvalid is true for a null item or an id below 0, so an item with id 0 still passes.
        if (!isInvalid(item)) {
            Uri uri = CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(item.getItemId())).build();

            // The row id is already in the Uri, so no selection is given; count is the number of
            // rows the provider reports removed, and 0 means nothing matched.
            int count = context.getContentResolver().delete(uri, null, null);

            Logger.verbose(
                    TAG,
                    "delete(Context context, CallDataItem callDataItem. "
                            + ((count == 0) ? "FAILURE." : "SUCCESS.")
                            + item.toString());

            // Only the provider row is removed; no task is queued and the system or stored call
            // logs are left alone.
            isSuccess = (count != 0);
        }

        return isSuccess;
    }

    /**
     * 更新开通号码。
     *
     * @param context Context环境句柄。
     * @param item CallDataItem当前待更新的开通号码。
     * @return boolean更新是否成功。
     */
    public static boolean update(Context context, CallDataItem item) {
        // As in add, number and simple_number are stored with whitespace stripped. contact_id
        // is not written, so a data row cannot move to another contact here. The sync task runs
        // only when a row changed.
        boolean isSuccess = false;

        if (!isInvalid(item)) {
            Uri uri = CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(item.getItemId())).build();

            ContentValues values = new ContentValues();
            values.put(
                    "last_updated_timestamp", item.getLastUpdateTimestamp());
            values.put("number", item.getNumber().replaceAll("\\s*", ""));
            values.put("simple_number", item.getSimpleNumber().replaceAll("\\s*", ""));
            values.put("is_default", item.getIsDefault());

            // No selection is given; the id in the path alone picks the row, and count 0 means no
            // row had that id.
            int count = context.getContentResolver().update(uri, values, null, null);

            Logger.verbose(
                    TAG,
                    "update(Context context, CallDataItem callDataItem). "
                            + ((count == 0) ? "FAILURE." : "SUCCESS.")
                            + item.toString());

            if (count != 0) {
                List list = new ArrayList<String>();
                list.add(item.getNumber());
                new CallLogSyncTask(AppMain.getInstance(), list, null)
                        .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }

            isSuccess = (count != 0);
        }

        return isSuccess;
    }

    /**
     * 数据查询。
     *
     * @param context Context环境句柄。
     * @param selection String查询条件。
     * @return List<CallDataItem>查询结果。
     */
    public static List query(Context context, String selection) {
        // selection goes to the provider unchanged as a raw where clause, so callers escape quotes
        // themselves, as ContactStore does by doubling single quotes. The returned list is never
        // null; it is empty when the cursor is null or has no rows.
        List items = new ArrayList<CallDataItem>();
        Cursor cursor = context.getContentResolver().query(CONTENT_URI,
                null, selection, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            // Column indexes are resolved once from the cursor and reused for every row; the row
            // id is read from the data_id column, not from a column named id.
            int COLUMN_ID_INDEX = cursor
                    .getColumnIndex("data_id");
            int COLUMN_CONTACT_ID_INDEX = cursor
                    .getColumnIndex("contact_id");
            int COLUMN_LAST_UPDATED_TIMESTAMP_INDEX = cursor
                    .getColumnIndex("last_updated_timestamp");
            int COLUMN_NUMBER_INDEX = cursor.getColumnIndex("number");
            int COLUMN_SIMPLE_NUMBER_INDEX = cursor
                    .getColumnIndex("simple_number");
            int COLUMN_IS_DEFAULT_INDEX = cursor .getColumnIndex(
                    "is_default");

            do {
                CallDataItem item = new CallDataItem();

                item.setItemId(cursor.getLong(COLUMN_ID_INDEX));
                item.setContactId(cursor.getString(COLUMN_CONTACT_ID_INDEX));
                item.setLastUpdateTimestamp(cursor.getLong(COLUMN_LAST_UPDATED_TIMESTAMP_INDEX));
                item.setNumber(cursor.getString(COLUMN_NUMBER_INDEX));
                item.setSimpleNumber(cursor.getString(COLUMN_SIMPLE_NUMBER_INDEX));
                item.setIsDefault(cursor.getInt(COLUMN_IS_DEFAULT_INDEX));

                items.add(item);
            } while (cursor.moveToNext());
        }

        // The cursor is closed even when it held no rows.
        if (cursor != null) {
            cursor.close();
        }

        Logger.verbose(TAG,
                "List<CallDataItem> query(Context context, String where). The result count is "
                        + items.size());
        return items;
    }

    /**
     * 对象有效性判断。
     *
     * @param item CallDataItem当前待判断的对象。
     * @return boolean有效性。
     */
    private static boolean isInvalid(CallDataItem item) {
        // Returns true when the item must be refused, the reverse of a validity check: a null item
        // or an id below 0 gives true.
        boolean isInvalid = false;

        if (item == null || item.getItemId() < 0) {
            isInvalid = true;
            Logger.verbose(TAG,
                    "The CallDataItem can not be null, and the CallDataItem's id can not be less 0");
        }

        return isInvalid;
    }

}
