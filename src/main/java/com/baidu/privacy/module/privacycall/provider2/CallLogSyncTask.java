/*
 * Background task that moves entries for a given set of numbers from the system call log into the
 * app's own call log store. It scans every row of CallLog.Calls, removes spaces from each number
 * and, for a number in the list, builds a CallLogItem from the row's id, date, duration, read flag
 * and type plus a display name. A row with the same date and number already stored through
 * doDbOperation(52, ...) counts as present; otherwise the item is passed to doDbOperation(49,
 * ...). Once the item is present the system row is deleted by _ID. The display name is looked up
 * once and reused for later matches.
 */
package com.baidu.privacy.module.privacycall.provider2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.provider.CallLog.Calls;

import com.baidu.privacy.common.BDObject;
import com.baidu.privacy.module.privacycall.info.CallLogItem;
import com.baidu.privacy.module.privacycall.info.ContactItem;
import com.baidu.privacy.module.privacycall.manager.PrivacyCallEngine;
import com.baidu.privacy.util.Logger;

import java.util.List;

/**
 * System通话记录表同步。 Title: CallLogSyncTask
 */
public class CallLogSyncTask extends AsyncTask {
    
    private static final String TAG = CallLogSyncTask.class.getSimpleName();
    
    private Context mContext = null;
    
    /**
     * Compared with List.contains, i.e. exact string equality, against the system number after its
     * spaces are removed.
     */
    private List<String> simpleNumbers;
    
    /**
     * When null or blank, filled in on the first match from the latest contact for that number and
     * then kept for every later matching row, even one with a different number.
     */
    private String mDisplayName;
    
    public CallLogSyncTask() {
        super();
    }
    
    public CallLogSyncTask(Context context, List<String> value, String displayName) {
        super();
        mContext = context;
        this.simpleNumbers = value;
        this.mDisplayName = displayName;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Object doInBackground(Object... params) {
        
        Logger.verbose(TAG, "start. do in background");
        
        // Without a context, or with a null or empty number list, the system call log is not read
        // at all.
        if (mContext != null && simpleNumbers != null && !simpleNumbers.isEmpty()) {
        } else {
            Logger.verbose(TAG, "failure. do in background. Because the parameters is not legal.");
            return null;
        }
        
        Cursor cursor = null;
        
        Uri uri = CallLog.Calls.CONTENT_URI;
        
        ContentResolver cr = mContext.getContentResolver();
        
        try {
            // The whole system call log is read with no projection or selection and filtered in
            // memory row by row.
            cursor = cr.query(uri, null, null, null, null);
            
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String number = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
                    // A row with a null NUMBER column is skipped and the scan goes on.
                    if (number == null) {
                        continue;
                    }
                    // Only plain space characters are removed before the lookup, so a number
                    // containing tabs or other whitespace does not match.
                    number = number.replace(" ", "").trim();
                    
                    if (simpleNumbers.contains(number)) {
                        
                        if (mDisplayName == null || mDisplayName.trim().equals("")) {
                            ContactItem end = PrivacyCallEngine.getInstance(mContext)
                                    .getLatestContact(number);
                            
                            if (end != null) {
                                mDisplayName = end.getDisplayName();
                            } else {
                                // 找不到联系人时结束任务，游标由finally关闭。
                                return null;
                            }
                        }
                        CallLogItem item = new CallLogItem();
                        item.setItemId(cursor.getLong(cursor.getColumnIndex(Calls._ID)));
                        item.setNumber(number);
                        item.setDate(cursor.getLong(cursor.getColumnIndex(Calls.DATE)));
                        item.setDuration(cursor.getLong(cursor.getColumnIndex(Calls.DURATION)));
                        int isRead = cursor.getInt(cursor.getColumnIndex(Calls.IS_READ));
                        int type = cursor.getInt(cursor.getColumnIndex(Calls.TYPE));
                        item.setIsRead(isRead);
                        item.setType(type);
                        item.setDisplayName(mDisplayName);
                        
                        // True once the item was written or a matching stored row was found; only
                        // then is the system row deleted, so a failed copy leaves the system entry
                        // in place.
                        boolean stored = false;
                        
                        /**
                         * 查询数据库是否存在。
                         */
                        BDObject dbo = new BDObject();
                        
                        // Date and number together identify a copy; the date is a long and goes in
                        // unquoted, while the number is quoted with single quotes doubled, e.g.
                        // date = 1500 and number = '10086'.
                        dbo.getItems().add(
                                "date = " + item.getDate() + " and "
                                        + "number = " + "'"
                                        + item.getNumber().replace("'", "''") + "'");
                        
                        try {
                            List temp = (List) PrivacyCallEngine.getInstance(mContext)
                                    .doDbOperation(52, dbo).getItems().get(0);
                            
                            if (temp == null || temp.isEmpty()) {
                                dbo.getItems().clear();
                                dbo.getItems().add(item);
                                
                                try {
                                    // Boolean.TRUE.equals treats a null or non-Boolean first
                                    // result as not stored.
                                    stored = Boolean.TRUE.equals(PrivacyCallEngine.getInstance(mContext)
                                            .doDbOperation(49, dbo).getItems().get(0));
                                } catch (Exception e) {
                                }
                            } else {
                                Logger.verbose(TAG, "The data has exist. Ignore the task.");
                                stored = true;
                            }
                        } catch (Exception e) {
                        }
                        
                        /**
                         * 删除系统通话记录数据。
                         */
                        if (stored) {
                            try {
                                // The system row is removed by _ID only once the private copy
                                // exists. A delete failure is ignored.
                                mContext.getContentResolver().delete(Calls.CONTENT_URI,
                                        String.format("%s = %d", Calls._ID, item.getItemId()), null);
                            } catch (Exception e) {
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Closes the cursor after any failure during the scan and clears the reference, so the
            // finally block sees null and does not close it a second time.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        
        Logger.verbose(TAG, "end. do in background");
        return null;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
    }
    
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        
    }
    
    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        
    }
    
    @Override
    protected void onCancelled(Object result) {
        super.onCancelled(result);
        
    }
    
    @Override
    protected void onCancelled() {
        super.onCancelled();
        
    }
    
}
