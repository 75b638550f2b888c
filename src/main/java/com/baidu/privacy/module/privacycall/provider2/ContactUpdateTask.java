/*
 * Background task, started by ContactStore.update, that hands older stored call logs to
 * doDbOperation(50, ...). For each number linked to the contact it records a cut-off time: the
 * valid_time_from of the earliest contact holding that number, or the current time when no such
 * contact exists. Every stored call log whose number has a cut-off and whose date falls before it
 * is then passed, one at a time, to operation 50. Logs for numbers not linked to the contact get a
 * cut-off of -1 and are never selected.
 */
package com.baidu.privacy.module.privacycall.provider2;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.privacy.common.BDObject;
import com.baidu.privacy.module.privacycall.info.CallLogItem;
import com.baidu.privacy.module.privacycall.info.ContactItem;
import com.baidu.privacy.module.privacycall.manager.PrivacyCallEngine;
import com.baidu.privacy.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ContactUpdateTask extends AsyncTask {
    
    private static final String TAG = ContactUpdateTask.class.getSimpleName();
    
    private Context mContext = null;
    
    private String contactId;
    
    /**
     * Maps a phone number to its cut-off time in milliseconds; it is filled from the contact's
     * numbers before any call log is checked.
     */
    private Map<String, Long> mean = new HashMap<String, Long>();
    
    /**
     * 构造方法。
     */
    public ContactUpdateTask() {
        super();
    }
    /**
     * 构造方法。
     * 
     * @param context Context环境句柄。
     * @param value String联系人ID。
     */
    public ContactUpdateTask(Context context, String value) {
        super();
        mContext = context;
        this.contactId = value;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Object doInBackground(Object... params) {
        // Only null is refused; an empty contact id still runs.
        if (mContext != null && contactId != null) {
            Logger.verbose(TAG, "start, do in background.");
        } else {
            Logger.verbose(TAG, "failure, do in background. Because the parameters is not legal.");
            return null;
        }
        
        // All stored call logs are loaded, not only this contact's, and then filtered through the
        // map.
        List callLogs = PrivacyCallEngine.getInstance(mContext).getCallLogs();
        
        Map map = PrivacyCallEngine.getInstance(mContext).getCallDatasByContact(contactId);
        
        if (map != null ) {
            Iterator iterator = map.entrySet().iterator();
            
            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                String key = (String) entry.getKey();
                
                ContactItem item = PrivacyCallEngine.getInstance(mContext).getEarliestContact(key);
                if (item != null) {
                    mean.put(key, item.getValidTimeFrom());
                } else {
                    // With no earliest contact the cut-off is now, so every existing log for that
                    // number falls before it.
                    mean.put(key, System.currentTimeMillis());
                }
            }
            
            for (Iterator iterator2 = callLogs.iterator(); iterator2.hasNext();) {
                CallLogItem callLogItem = (CallLogItem) iterator2.next();
                
                long timeMillis;
                
                if (mean.containsKey(callLogItem.getNumber())) {
                    timeMillis = mean.get(callLogItem.getNumber());
                } else {
                    timeMillis = -1;
                }
                
                // A log is selected only when its date is earlier than its number's cut-off, e.g.
                // with a cut-off of 5000 a log dated 1000 is selected and one dated 6000 is kept;
                // a cut-off of -1 excludes every date of 0 or more.
                if (callLogItem.getDate() < timeMillis) {
                    BDObject dbo = new BDObject();
                    
                    dbo.getItems().add(callLogItem);
                    
                    // A failure on one log is swallowed so the rest are still checked.
                    try {
                        PrivacyCallEngine.getInstance(mContext).doDbOperation(50, dbo);
                    } catch (Exception e) {
                        
                    }
                }
            }
        }
        
        Logger.verbose(TAG, "end, do in background.");
        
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
