/*
 * Reads and updates the system call log and contacts providers, and places outgoing calls for the
 * privacy call module. One eagerly created instance is shared, and getInstance replaces its
 * context on every call, so all methods run against the context most recently supplied. Query
 * failures are swallowed throughout and become empty results, false or null instead of exceptions.
 * getContactCallData groups phone numbers per contact and also stores a form of each number from
 * PhoneNumberNormalizer.
 */
package com.baidu.privacy.module.privacycall.phone;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.privacycall.info.CallDataItem;
import com.baidu.privacy.module.privacycall.info.CallLogItem;
import com.baidu.privacy.module.privacycall.info.ContactItem;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.WhiteList;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallLogContactProvider {
    private static final String TAG = CallLogContactProvider.class.getSimpleName();
    private static CallLogContactProvider instance = new CallLogContactProvider();
    private Context context = null;
    /**
     * Taken from the application object when the class initializes, not from the context passed to
     * getInstance.
     */
    private PackageManager packageManager = AppMain.getInstance().getPackageManager();
    
    private CallLogContactProvider() {
        Logger.verbose(TAG, "构造函数");
    }

    /**
     * Overwrites the shared context every time, so a caller's context stays in use only until
     * another caller passes a different one.
     */
    public static CallLogContactProvider getInstance(Context context) {
        if (context == null) {
            throw new InvalidParameterException(TAG + " The context can not be null.");
        }
        instance.context = context;
        return instance;
    }
    
    /**
     * Returns true when the number is null (that case is only logged) or when the call activity
     * starts. It returns false only when resolving handlers or startActivity throws, for example a
     * SecurityException when the CALL_PHONE permission is missing.
     */
    public boolean dial(String number) {
        boolean success = true;
        if (number == null) {
            Logger.verbose(TAG, "void dial(String number). The number is null, can not do the dial operation.");
        } else {
            // For the number 13800138000 this builds tel:13800138000. The number is used as given,
            // without encoding or normalization.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            try {
                checkIntentHandlers(context, intent);
                context.startActivity(intent);
            } catch (Exception e) {
                success = false;
            }
        }
        return success;
    }

    /**
     * Looks up every activity that can handle the call intent and passes that list to WhiteList
     * before the activity is started.
     */
    private void checkIntentHandlers(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        WhiteList.setWhiteList(context, list);
    }

    /**
     * Returns the call log newest first, per DEFAULT_SORT_ORDER. A failed or null query yields an
     * empty list, not null.
     */
    public List<CallLogItem> getSysCallLogs() {
        Logger.verbose(TAG, "List<CallLogItem> getSysCallLogs()");
        List<CallLogItem> callLogs = new ArrayList<CallLogItem>();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            // An exception from the query, such as one caused by a missing READ_CALL_LOG
            // permission, leaves cursor null and falls through to the empty result.
            cursor = cr.query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        } catch (Exception e) {
        }
        if (null != cursor) {
            try {
            if (cursor.moveToFirst()) {
                do {
                    CallLogItem item = new CallLogItem();
                    long id = cursor.getLong(cursor.getColumnIndex(CallLog.Calls._ID));
                    item.setItemId(id);
                    // Spaces are stripped, so "138 0013 8000" is stored as 13800138000.
                    String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)).replace(" ", "");
                    // Inside a do-while, continue jumps to the moveToNext condition, so a row with
                    // an empty number is skipped without ending the loop.
                    if (number.equals("")) {
                        continue;
                    }
                    item.setNumber(number);
                    long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                    item.setDate(date);
                    long duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
                    // Negative durations are clamped to 0, so an item never carries a negative
                    // length.
                    if (duration <= 0) {
                        duration = 0;
                    }
                    item.setDuration(duration);
                    int isRead = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.IS_READ));
                    int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                    item.setIsRead(isRead);
                    item.setType(type);
                    String condisplayNametentId = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                    item.setDisplayName(condisplayNametentId);
                    callLogs.add(item);
                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        }
        return callLogs;
    }
    
    /**
     * Only checks whether at least one call log row exists, asking for a single row through the
     * limit query parameter. A null cursor throws on moveToFirst and, like any query error, ends
     * in the catch with false.
     */
    public boolean hasCallLogs() {
        boolean hasCall = false;
        try {
            Uri callUri = Uri.parse(CallLog.Calls.CONTENT_URI.toString() + "").buildUpon()
                    .appendQueryParameter("limit", "1").build();
            Cursor cursor = context.getContentResolver().query(callUri, 
                    null, 
                    null, 
                    null, 
                    CallLog.Calls.DATE + " DESC");
            try {
                hasCall = cursor.moveToFirst();
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            return false;
        }
        
        return hasCall;
    }
    
    /**
     * Queries every contact with no projection just to test for a first row. Errors and a null
     * cursor both give false.
     */
    public boolean hasContacts() {
        boolean hasContacts = false;
        ContentResolver cr = context.getContentResolver();
        try {
            Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            try {
                hasContacts = cursor.moveToFirst();
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            return false;
        }
        
        return hasContacts;
    }
    
    /**
     * Reads the newest call log row and writes that row's own date back to it by _id, so the
     * stored values do not change. The result is true only when the update matched at least one
     * row. It is false on a query or update error, a null cursor, or an empty call log.
     */
    public boolean syncLatestCallLog() {
        boolean isSuccess = false;
        
        Uri callUri = Uri.parse(CallLog.Calls.CONTENT_URI.toString() + "").buildUpon()
                .appendQueryParameter("limit", "1").build();
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(callUri, 
                    null, 
                    null, 
                    null, 
                    CallLog.Calls.DATE + " DESC");
        } catch (Exception e) {
            return false;
        }

        if (cursor == null) {
            return false;
        }
        try {
        if (cursor.moveToFirst()) {
            // 只取主键_id和日期date，并把原日期写回
            long id = cursor.getLong(cursor.getColumnIndex(CallLog.Calls._ID));
            long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
            
            ContentValues values = new ContentValues();
            values.put(CallLog.Calls.DATE, date);
            try {
                int deleteCount = context.getContentResolver().update(CallLog.Calls.CONTENT_URI, 
                        values, CallLog.Calls._ID + "=" + id, 
                        null);
                // Holds the number of rows the _id selection matched, normally 0 or 1.
                if (deleteCount != 0) {
                    Logger.verbose(TAG, "update syscalllogs count is " + deleteCount);
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        } finally {
            cursor.close();
        }
        
        return isSuccess;
    }
    
    /**
     * Builds a map from each contact to its numbers of mobile, work or home type, read from the
     * phone data table sorted by contact id descending. It returns null, not an empty map, when
     * the query fails or finds no rows.
     */
    public Map<ContactItem, List<CallDataItem>> getContactCallData() {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        Map<ContactItem, List<CallDataItem>> contacts = new HashMap<ContactItem, List<CallDataItem>>();
        Map<String, ContactItem> contactId2Contacts = new HashMap<String, ContactItem>();
        try {
            // 把所有的联系人查出来
            cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, 
                    ContactsContract.CommonDataKinds.Phone.TYPE + " in ("
                     + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                     + ", " + ContactsContract.CommonDataKinds.Phone.TYPE_WORK
                     + ", " + ContactsContract.CommonDataKinds.Phone.TYPE_HOME + ")", 
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " desc");
        } catch (Exception e) {
        }
        // 如果cursor为null，或得不到首元素，说明联系人为空，返回null
        try {
        if (null != cursor && cursor.moveToFirst()) {
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int lastRecallFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LAST_TIME_CONTACTED);
            int callCountFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED);
            
            int linkmanId = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int callType = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
            String contactId = cursor.getString(linkmanId);
            // Each contact id gets one ContactItem and one list, tracked through
            // contactId2Contacts so that later rows with the same id append to the existing list.
            // The display name comes from the first row seen for that id.
            List<CallDataItem> items = null;
            ContactItem contactItem = null;
            String number = null;
            do {
                contactId = cursor.getString(linkmanId);
                if (contactId2Contacts.containsKey(contactId)) {
                    items = contacts.get(contactId2Contacts.get(contactId));
                } else {
                    contactItem = new ContactItem();
                    contactItem.setContactId(contactId);

                    String displayName = cursor.getString(nameFieldColumnIndex);
                    contactItem.setDisplayName(displayName);
                    items = new ArrayList<CallDataItem>();
                    contacts.put(contactItem, items);
                    contactId2Contacts.put(contactId, contactItem);
                }
                
                CallDataItem item = new CallDataItem();
                item.setContactId(contactId);
                // Example: the row "+86 138 0013 8000" stores number +8613800138000 and simple
                // number 13800138000, provided its first five digits are not in the prefix set.
                number = cursor.getString(numberFieldColumnIndex).replace(" ", "");
                item.setNumber(number);
                item.setSimpleNumber(PhoneNumberNormalizer.normalizePhoneNumber(number));
                items.add(item);
                
            } while (cursor.moveToNext());
        } else {
            contacts = null;
        }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        
        return contacts;
    }
    
}
