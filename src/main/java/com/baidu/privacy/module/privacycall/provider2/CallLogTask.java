/*
 * Runs in the background to move the newest system call-log entry into the private call store when
 * its number belongs to a private contact. doInBackground reads the latest row and looks the
 * number up through PrivacyCallEngine. It hands the item and contacts to CallNotifier, which
 * records the item and may raise a missed-call notification, then deletes the row from the system
 * call log. The other callbacks only log.
 */
package com.baidu.privacy.module.privacycall.provider2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CallLog;

import com.baidu.privacy.module.privacycall.info.CallLogItem;
import com.baidu.privacy.module.privacycall.info.ContactItem;
import com.baidu.privacy.module.privacycall.manager.PrivacyCallEngine;
import com.baidu.privacy.util.Logger;

import java.security.InvalidParameterException;
import java.util.List;

public class CallLogTask extends AsyncTask {

	public CallLogTask() {
		Logger.verbose(TAG, "CallLogTask");
	}
	
	/**
	 * A context is required because doInBackground reads the system call log and the contact data
	 * through it.
	 */
	public CallLogTask(Context context) {
		Logger.verbose(TAG, "CallLogTask");
		if (context == null) {
			throw new InvalidParameterException(TAG + " The context can not be null.") ;
		}
		this.context = context;
	}

	private static final String TAG = CallLogTask.class.getSimpleName();
	
	private Context context;
	
	@Override
	protected Object doInBackground(Object... params) {
		Logger.verbose(TAG, "doInBackground");
		// The limit of 1 plus the default newest-first sort means each run reads at most one row,
		// the latest call.
		Uri uri = CallLog.Calls.CONTENT_URI.buildUpon().appendQueryParameter(CallLog.Calls.LIMIT_PARAM_KEY, "1").build();
		Cursor cursor = null;
		try {
			// Rows dated after the current time are left out.
			cursor = context.getContentResolver().query(uri, null, CallLog.Calls.DATE + " <= " + System.currentTimeMillis(), null, CallLog.Calls.DEFAULT_SORT_ORDER);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CallLogItem callLogItem = new CallLogItem();
					callLogItem.setItemId(cursor.getLong(cursor.getColumnIndex(CallLog.Calls._ID)));
					callLogItem.setNumber(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER))); // 对方号码
					callLogItem.setDate(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE))); // 通话时间
					callLogItem.setDuration(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION))); // 通话时长
					// IS_READ and TYPE are copied onto the item unchanged; CallNotifier may later
					// change the type to 17.
					int isRead = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.IS_READ));
					int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)); // 通话类型
					callLogItem.setIsRead(isRead);
					callLogItem.setType(type);
					
					List contacts = PrivacyCallEngine.getInstance(context).getContactsByNumber(callLogItem.getNumber()); 
					ContactItem splContact = PrivacyCallEngine.getInstance(context).getLatestContact(callLogItem.getNumber());
					// The row counts as private only when the number has at least one contact and
					// a latest contact; otherwise it stays untouched in the system log.
					if (contacts != null && contacts.size() > 0 && splContact != null) {
						callLogItem.setDisplayName(splContact.getDisplayName());
						try {
							// 通知CallNotifier
							CallNotifier.getInstance(context).doTask(32, new Object[]{callLogItem, contacts});
							// 去除本机电话记录, only once the private copy is stored. A failed
							// store or delete is ignored.
							context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, String.format("%s = %d", CallLog.Calls._ID, callLogItem.getItemId()), null);
						} catch (Exception e) {
							// 保存或删除失败时忽略
						}
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			// Closing in finally releases the cursor even when the lookup, store or delete throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		// No result is produced; onPostExecute only logs.
		return null;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Logger.verbose(TAG, "onPreExecute");
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		Logger.verbose(TAG, "onPostExecute");
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) {
		super.onProgressUpdate(values);
		Logger.verbose(TAG, "onProgressUpdate");
	}
	
	@Override
	protected void onCancelled(Object result) {
		super.onCancelled(result);
		Logger.verbose(TAG, "onCancelled");
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		Logger.verbose(TAG, "onCancelled");
	}

}
