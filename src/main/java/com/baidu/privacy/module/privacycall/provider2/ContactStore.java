/*
 * Wraps ContentResolver calls on the private call provider's contacts path and keeps the related
 * number rows and call logs in step. add inserts one contact row, and addDataItems inserts the
 * contact and then one CallDataStore row per number. update writes the contact's fields, then
 * starts a ContactUpdateTask and one CallLogNameTask per number linked to the contact. delete
 * removes the contact row; then, for each number the contact had, it refreshes call log names when
 * a data row still holds that number and otherwise deletes that number's stored call logs through
 * CallLogDao. Single rows are addressed by appending the item id to CONTACTS_URI.
 */
package com.baidu.privacy.module.privacycall.provider2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.privacycall.info.CallDataItem;
import com.baidu.privacy.module.privacycall.info.CallLogItem;
import com.baidu.privacy.module.privacycall.info.ContactItem;
import com.baidu.privacy.module.privacycall.manager.PrivacyCallEngine;
import com.baidu.privacy.module.privacycall.phone.PhoneNumberNormalizer;
import com.baidu.privacy.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * ContactItem数据接口的实现，负责数据交换。 Title: ContactStore
 */
public class ContactStore {

    private static final String TAG = ContactStore.class.getSimpleName();

    /**
     * 操作ContactItem时的统一Uri地址。
     */
    private static final Uri CONTACTS_URI = Uri.parse(
            "content://com.baidu.privacy.PrivacyCallProvider/contacts");

    public ContactStore() {
    }

    /**
     * 添加联系人。
     *
     * @param context
     *            Context，环境变量。
     * @param contactItem
     *            ContactItem，联系人。
     * @return boolean，执行是否成功。
     */
    public static boolean add(Context context, ContactItem contactItem) {
        boolean isSuccess = false;

        // Only null is refused; the item id is not written, and the contact id goes into
        // raw_contact_id, the column query reads back as the contact id.
        if (contactItem == null) {
            Logger.verbose(
                    TAG,
                    "add(Context context, ContactItem contactItem)"
                            + "  . The ContactItem can not be null");
        } else {
            ContentValues values = new ContentValues();
            values.put("raw_contact_id", contactItem.getContactId());
            values.put("display_name", contactItem.getDisplayName());
            values.put(
                    "last_time_contacted", contactItem.getLastTimeContacted());
            values.put("times_contacted", contactItem.getTimesContacted());
            values.put(
                    "contact_last_updated_timestamp",
                    contactItem.getLastUpdatedTimestamp());
            values.put(
                    "info_from", contactItem.getDataFrom());
            values.put(
                    "is_missed_reminders", contactItem.getIsMissedReminders());
            values.put(
                    "is_hang_up", contactItem.getIsHangUp());
            values.put(
                    "valid_time_from", contactItem.getValidTimeFrom());

            // A null Uri is the only failure signal from insert; nothing is caught, so a provider
            // exception reaches the caller.
            Uri uri = context.getContentResolver().insert(CONTACTS_URI, values);

            if (uri == null) {
                Logger.verbose(
                        TAG,
                        "add(Context context, ContactItem contactItem). FAILURE. "
                                + values.toString());
            } else {
                isSuccess = true;
                Logger.verbose(
                        TAG,
                        "add(Context context, ContactItem contactItem). SUCCESS. "
                                + values.toString());
            }
        }

        return isSuccess;
    }

    /*
     * 删除联系人。
     */
    public static boolean delete(Context context, ContactItem contactItem) {
        boolean isSuccess = false;
        
        // Any exception inside the block is swallowed and the method returns false, even if the
        // contact row was already deleted.
        if (!isInvalid(contactItem)) {
            ContentResolver cr = context.getContentResolver();
            
            try {
                
                // The contact's number rows are read before the contact row is removed, matching
                // contact_id as a quoted string with quotes doubled, e.g. contact id 7 gives
                // contact_id = '7'.
                List list = CallDataStore.query(context, "contact_id = '"
                        + String.valueOf(contactItem.getContactId()).replace("'", "''") + "'");
        
                Uri uri = CONTACTS_URI.buildUpon().appendPath(String.valueOf(contactItem.getItemId())).build();
        
                // count is the number of contact rows the provider reports removed; 0 makes the
                // method return false, but the loop below still runs for every number found
                // earlier.
                int count = cr.delete(uri, null, null);
                
                for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                    CallDataItem rItem = (CallDataItem) iterator.next();
                    
                    String number = rItem.getNumber();
                    String escapedNumber = String.valueOf(number).replace("'", "''");
                    
                    // A fresh query by number after the contact row is gone; a non-empty result
                    // means some data row still holds the number, so only call log names are
                    // refreshed.
                    List temp = CallDataStore.query(context, "number = '" + escapedNumber + "'");
                    
                    if (temp != null && !temp.isEmpty()) {
                        new CallLogNameTask(AppMain.getInstance(), number)
                            .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    } else {
                        Logger.verbose(TAG, "当前号码已经没有相关的联系人存在，级联删除相关的通话记录。 The number is " + number);
                        
                        // When no data row holds the number, every stored call log with exactly
                        // this number is fetched and deleted one at a time.
                        List callLogs = CallLogDao.queryCallLogs(context, "number='"
                                + escapedNumber + "'");
                        
                        for (Iterator iterator2 = callLogs.iterator(); iterator2.hasNext();) {
                            CallLogItem callLogItem = (CallLogItem) iterator2.next();
                            
                            CallLogDao.deleteCallLog(context, callLogItem);
                        }
                    }
                }
                
                Logger.verbose(TAG, "delete(Context context, ContactItem contactItem). "
                        + ((count == 0) ? "FAILURE." : "SUCCESS.")
                        + contactItem.toString());
        
                isSuccess = (count != 0);
            } catch (Exception e) {
                
            }
        }

        return isSuccess;
    }

    /**
     * 更新联系人。
     *
     * @param context
     *            Context，环境变量。
     * @param contactItem
     *            ContactItem，联系人。
     * @return boolean，执行是否成功。
     */
    public static boolean update(Context context, ContactItem contactItem) {
        boolean isSuccess = false;

        // Unlike add, raw_contact_id is not written, so an existing row keeps its contact id.
        if (!isInvalid(contactItem)) {
            Uri uri = CONTACTS_URI.buildUpon()
                    .appendPath(String.valueOf(contactItem.getItemId())).build();

            ContentValues values = new ContentValues();
            values.put("display_name", contactItem.getDisplayName());
            values.put(
                    "last_time_contacted", contactItem.getLastTimeContacted());
            values.put("times_contacted", contactItem.getTimesContacted());
            values.put(
                    "contact_last_updated_timestamp",
                    contactItem.getLastUpdatedTimestamp());
            values.put(
                    "info_from", contactItem.getDataFrom());
            values.put(
                    "is_missed_reminders", contactItem.getIsMissedReminders());
            values.put(
                    "is_hang_up", contactItem.getIsHangUp());
            values.put(
                    "valid_time_from", contactItem.getValidTimeFrom());

            // No selection is given; the id in the path picks the row.
            int count = context.getContentResolver().update(uri, values, null, null);

            Logger.verbose(
                    TAG,
                    "update(Context context, ContactItem contactItem). "
                            + ((count == 0) ? "FAILURE." : "SUCCESS.")
                            + values.toString());

            Logger.verbose(TAG, "update(Context context, ContactItem contactItem). The count is "
                    + String.valueOf(count));

            // Both kinds of background work start whatever count is, even when no row changed;
            // ContactUpdateTask goes to the thread pool, so it may run alongside the serial
            // CallLogNameTask jobs queued below.
            new ContactUpdateTask(AppMain.getInstance(), contactItem.getContactId())
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // Only the map's keys are used, each cast to String and passed as the number for one
            // CallLogNameTask; a null map queues no name tasks.
            Map map = PrivacyCallEngine.getInstance(AppMain.getInstance()).getCallDatasByContact(
                    contactItem.getContactId());
            if (map != null) {
                Iterator iterator = map.entrySet().iterator();

                while (iterator.hasNext()) {
                    Entry entry = (Entry) iterator.next();
                    String number = (String) entry.getKey();

                    new CallLogNameTask(AppMain.getInstance(), number)
                            .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }

            }
            isSuccess = (count != 0);
        }

        return isSuccess;
    }

    /**
     * where is handed to the provider unchanged; the returned list is never null and is empty when
     * the cursor is null or has no rows.
     */
    public static List query(Context context, String where) {
        List items = new ArrayList();
        Cursor cursor = context.getContentResolver().query(CONTACTS_URI, null, where, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            // Indexes are resolved once and reused for every row; the row id comes from
            // contacts_id and the contact id from raw_contact_id.
            int COLUMN_ID_INDEX = cursor
                    .getColumnIndex("contacts_id");
            int COLUMN_CONTACT_ID_INDEX = cursor
                    .getColumnIndex("raw_contact_id");
            int COLUMN_DISPLAY_NAME_INDEX = cursor
                    .getColumnIndex("display_name");
            int COLUMN_LAST_TIME_CONTACTED_INDEX = cursor
                    .getColumnIndex("last_time_contacted");
            int COLUMN_TIMES_CONTACTED_INDEX = cursor
                    .getColumnIndex("times_contacted");
            int COLUMN_CONTACT_LAST_UPDATED_TIMESTAMP_INDEX = cursor
                    .getColumnIndex("contact_last_updated_timestamp");
            int COLUMN_DATA_FROM_INDEX = cursor
                    .getColumnIndex("info_from");
            int COLUMN_IS_MISSED_REMINDERS_NAME_INDEX = cursor
                    .getColumnIndex("is_missed_reminders");
            int COLUMN_IS_HANG_UP_NAME_INDEX = cursor
                    .getColumnIndex("is_hang_up");
            int COLUMN_VALID_TIME_FROM_INDEX = cursor
                    .getColumnIndex("valid_time_from");

            do {
                ContactItem item = new ContactItem();

                item.setItemId(cursor.getLong(COLUMN_ID_INDEX));
                item.setContactId(cursor.getString(COLUMN_CONTACT_ID_INDEX));
                item.setDisplayName(cursor.getString(COLUMN_DISPLAY_NAME_INDEX));
                item.setLastTimeContacted(cursor.getLong(COLUMN_LAST_TIME_CONTACTED_INDEX));
                item.setTimesContacted(cursor.getLong(COLUMN_TIMES_CONTACTED_INDEX));
                item.setLastUpdatedTimestamp(cursor
                        .getLong(COLUMN_CONTACT_LAST_UPDATED_TIMESTAMP_INDEX));
                item.setDataFrom(cursor.getInt(COLUMN_DATA_FROM_INDEX));
                item.setIsMissedReminders(cursor.getInt(COLUMN_IS_MISSED_REMINDERS_NAME_INDEX));
                item.setIsHangUp(cursor.getInt(COLUMN_IS_HANG_UP_NAME_INDEX));
                item.setValidTimeFrom(cursor.getLong(COLUMN_VALID_TIME_FROM_INDEX));

                Logger.verbose(TAG, item.toString());
                items.add(item);
            } while (cursor.moveToNext());
        }

        // The cursor is closed even when it held no rows.
        if (cursor != null) {
            cursor.close();
        }

        Logger.verbose(TAG,
                "List<ContactItem> query(Context context, String where). The result count is "
                        + items.size());
        return items;
    }

    /**
     * 判断ContactItem对象是否合法。
     *
     * @param item
     *            ContactItem，当前对象。
     * @return boolean，如果ContactItem对象合法则返回false，否则返回true。
     */
    private static boolean isInvalid(ContactItem item) {
        boolean isInvalid = false;

        // Same rule as CallDataStore.isInvalid: null or an id below 0 is refused, and id 0 passes.
        if (item == null || item.getItemId() < 0) {
            isInvalid = true;
            Logger.verbose(TAG,
                    "The ContactItem can not be null, and the ContactItem's id can not be less 0");
        }

        return isInvalid;
    }

    /**
     * 添加联系人。
     *
     * @param context Context环境句柄。
     * @param contactItem ContactItem当前需要添加联系人。
     * @param enablePhones List<String>联系人开通的号码列表。
     * @return boolean 执行结果。
     */
    public static boolean addDataItems(Context context, ContactItem contactItem,
            List<String> enablePhones) {
        // If the contact insert fails, no numbers are inserted and false is returned. Otherwise
        // true only means nothing threw. A null list or a null entry throws and yields
        // false.
        try {
            /**
             * 添加联系人。
             */
            if (!add(context, contactItem)) {
                return false;
            }
            /**
             * 开通号码
             */
            for (String enablePhone : enablePhones) {

                // Only plain spaces are removed before storing; simple_number is then built by
                // PhoneNumberNormalizer from this cleaned value.
                enablePhone = enablePhone.replace(" ", "");

                if (enablePhone == null) {
                    continue;
                }

                CallDataItem item = new CallDataItem();
                item.setNumber(enablePhone);
                item.setSimpleNumber(PhoneNumberNormalizer.normalizePhoneNumber(enablePhone));
                item.setLastUpdateTimestamp(System.currentTimeMillis());
                // Each number row is linked by the contact's id and stamped with the current time
                // in milliseconds.
                item.setContactId(contactItem.getContactId());

                // The boolean result is ignored, so one failed number insert does not stop the
                // loop; each successful insert also queues the name and sync tasks from
                // CallDataStore.add.
                CallDataStore.add(context, item);
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
