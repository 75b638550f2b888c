/*
 * Background task that copies the current display name for a phone number onto the call log
 * entries the app stores for that number. It asks PrivacyCallEngine for the latest contact holding
 * the number and takes that contact's display name. It then fetches matching CallLogItem rows
 * through doDbOperation(52, ...) with a number = '...' filter and passes each one, with its name
 * set, to doDbOperation(51, ...). CallDataStore and ContactStore queue it on the serial executor
 * after a number is added, a contact is updated or a contact is deleted while its number is still
 * in use.
 */
package com.baidu.privacy.module.privacycall.provider2;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.privacy.common.BDObject;
import com.baidu.privacy.module.privacycall.info.CallLogItem;
import com.baidu.privacy.module.privacycall.info.ContactItem;
import com.baidu.privacy.module.privacycall.manager.PrivacyCallEngine;
import com.baidu.privacy.util.Logger;

import java.util.Iterator;
import java.util.List;

public class CallLogNameTask extends AsyncTask {
    
    private static final String TAG = CallLogNameTask.class.getSimpleName();
    
    /**
     * Set only by the two-argument constructor; the no-argument constructor leaves both fields
     * null.
     */
    private Context mContext = null;
    
    private String simpleNumber;
    
    /**
     * 构造方法。
     */
    public CallLogNameTask() {
        super();
    }
    
    /**
     * 构造方法。
     * 
     * @param context Context环境句柄。
     * @param value String号码。
     */
    public CallLogNameTask(Context context, String value) {
        super();
        mContext = context;
        this.simpleNumber = value;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Object doInBackground(Object... params) {
        Logger.verbose(TAG, "start, do in background.");
        
        if (mContext != null && simpleNumber != null && !simpleNumber.trim().equals("")) {
            
        } else {
            Logger.verbose(TAG, "failure, do in background. Because the parameters is not legal.");
        }
        
        // The lookup runs whatever the check above found; when no contact is found, end is null
        // and the task returns without touching any call log.
        ContactItem end = PrivacyCallEngine.getInstance(mContext).getLatestContact(simpleNumber);
        
        String displayName = null;
        
        if (end != null) {
            displayName = end.getDisplayName();
        }
        
        if (end != null ) {
            BDObject bdo = new BDObject();
            
            // Single quotes are doubled so the number stays one SQL literal, e.g. 0'1 becomes
            // '0''1'; String.valueOf turns a null number into the text null.
            bdo.getItems().add("number = '"
                    + String.valueOf(simpleNumber).replace("'", "''") + "'");
            
            try {
                // The first element of the returned BDObject's item list holds the matching rows
                // as a List; any exception, including an empty item list, skips the whole update
                // silently.
                List temp = (List) PrivacyCallEngine.getInstance(mContext).doDbOperation(
                        52, bdo).getItems().get(0);
                
                if (temp == null || temp.isEmpty()) {
                    Logger.verbose(TAG, "The data not exist. Ignore the task.");
                } else {
                    for (Iterator iterator = temp.iterator(); iterator.hasNext();) {
                        CallLogItem item = (CallLogItem) iterator.next();
                        
                        item.setDisplayName(displayName);
                        
                        // The same BDObject is reused: clearing it first makes each call carry
                        // exactly one CallLogItem and no leftover filter string.
                        bdo.getItems().clear();
                        bdo.getItems().add(item);
                        
                        // A failure on one entry is swallowed so the remaining entries are still
                        // processed.
                        try {
                            PrivacyCallEngine.getInstance(mContext)
                                    .doDbOperation(51, bdo);
                        } catch (Exception e) {
                            
                        }
                    }
                }
            } catch (Exception e) {
                
            }
            
            Logger.verbose(TAG, "end, do in background.");
        }
        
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
