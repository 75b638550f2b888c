/*
 * Inserts, updates, deletes and queries rows of the private call provider's callLog table through
 * ContentResolver, converting between CallLogItem and ContentValues or Cursor rows. Update and
 * delete address one row by appending the item's id to the table URI. They report success when the
 * provider reports at least one affected row, and insert when the provider returns a URI. Invalid
 * items are logged and give false instead of throwing.
 */
package com.baidu.privacy.module.privacycall.provider2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.privacy.module.privacycall.info.CallLogItem;
import com.baidu.privacy.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CallLogDao {

	/** 唯一标识 */
	private static final String TAG = CallLogDao.class.getSimpleName();
	
	/** 通话记录URI */
	private static final Uri CONTENT_URI = Uri.parse("content://com.baidu.privacy.PrivacyCallProvider/callLog");

	/**
	 * 新增通话记录
	 * @param context 上下文
	 * @param callLogItem 待添加的通话记录实体
	 */
	public static boolean addCallLog(Context context, CallLogItem callLogItem) {
		boolean result = false;
		
		if (callLogItem == null) {
			Logger.verbose(TAG, "add(Context context, CallLogItem callLogItem). " +
					"Failure. The CallLogItem can not be null");
		} else {
			
			ContentValues values = new ContentValues();
			// The pattern matches runs of whitespace, so replaceAll strips every space from the
			// number; for example "123 456 789" becomes "123456789". updateCallLog does not strip.
			final String WHOLE_NULL_STRING = "\\s*";
			values.put("number", callLogItem.getNumber().replaceAll(WHOLE_NULL_STRING, ""));
			values.put("date", callLogItem.getDate());
			values.put("duration", callLogItem.getDuration());
			values.put("type", callLogItem.getType());
			values.put("is_read", callLogItem.getIsRead());
			values.put("display_name", callLogItem.getDisplayName());

			// insert returns the new row's URI, or null when the provider rejects the values. Only
			// a non-null URI counts as success.
			Uri retUri = context.getContentResolver().insert(CONTENT_URI, values);
			if (retUri == null) {
				Logger.verbose(TAG, "add(Context context, CallLogItem callLogItem). " +
						"Failure. " + values.toString());
			} else {
				Logger.verbose(TAG, "add(Context context, CallLogItem callLogItem) . " +
						"Success. " + values.toString());
				result = true;
			}
		}

		return result;
	}


	/**
	 * 删除通话记录
	 * @param context 上下文
	 * @param callLogItem 待删除的通话记录实体
	 */
	public static boolean deleteCallLog(Context context, CallLogItem callLogItem) {
		boolean result = false;
		
		// Null items and negative ids are rejected before any provider call, so no URI is built
		// from an invalid id.
		if (isInvalidItem(callLogItem)) {
			return result;
		}

		// For example, id 42 appends the path segment "42" to the callLog URI, so only that row is
		// addressed.
		Uri uri = CONTENT_URI.buildUpon().appendPath(String.valueOf(callLogItem.getItemId())).build();
		// delete returns the number of rows removed, and 0 means no row had that id.
		int retInt = context.getContentResolver().delete(uri, null, null);
		Logger.verbose(TAG, "delete(Context context, CallLogItem callLogItem). " +
				(retInt == 0? "FAILURE." : "SUCCESS.") + callLogItem.toString());
		result = retInt != 0;

		return result;
	}
	
	private static boolean isInvalidItem(CallLogItem callLogItem) {
		boolean isInvalid = false;
		
		// Id 0 passes; only negative ids are rejected.
		if (callLogItem == null || callLogItem.getItemId() < 0) {
			Logger.verbose(TAG, "The CallLogItem can not be null, and the CallLogItem's id can not be less 0");
			isInvalid = true;
		}
		
		return isInvalid;
	}
	
	/**
	 * 更新通话记录
	 * @param context 上下文
	 * @param callLogItem 待更新的通话记录实体
	 */
	public static boolean updateCallLog(Context context, CallLogItem callLogItem) {
		boolean result = false;
		
		if (isInvalidItem(callLogItem)) {
			return result;
		}

		Uri uri = CONTENT_URI.buildUpon().appendPath(String.valueOf(callLogItem.getItemId())).build();
		ContentValues values = new ContentValues();
		values.put("number", callLogItem.getNumber());
		values.put("date", callLogItem.getDate());
		values.put("duration", callLogItem.getDuration());
		values.put("type", callLogItem.getType());
		values.put("is_read", callLogItem.getIsRead());
		values.put("display_name", callLogItem.getDisplayName());
		
		// 更新通话记录
		int retInt = context.getContentResolver().update(uri, values, null, null);
		Logger.verbose(TAG, "update(Context context, CallLogItem callLogItem). " +
				(retInt == 0? "FAILURE." : "SUCCESS.") + values.toString());
		result = retInt != 0;

		return result;
	}

	/**
	 * 查询通话记录
	 * @param context 上下文
	 * @param where 查询条件
	 * @return 通话记录list
	 */
	public static List queryCallLogs(Context context, String where) {
		// The list starts empty and is returned empty when the provider gives no cursor or no
		// rows.
		List result = new ArrayList();
		// 查询通话记录
		Cursor cursor = context.getContentResolver().query(CONTENT_URI,
				null, where, null,
				"date desc");

		// Rows arrive newest first because of the "date desc" order. The where string goes to the
		// provider as the selection, with no selection arguments.
		if (cursor != null && cursor.moveToFirst()) {
			// Column indexes are looked up once before the loop. The id comes from "callLog_id",
			// the value that update and delete later append to the URI.
			int indexId = cursor.getColumnIndex("callLog_id");
			int indexPhoneNumber = cursor.getColumnIndex("number");
			int indexDate = cursor.getColumnIndex("date");
			int indexDuration = cursor.getColumnIndex("duration");
			int indexType = cursor.getColumnIndex("type");
			int indexIsRead = cursor.getColumnIndex("is_read");
			int indexDisplayName = cursor.getColumnIndex("display_name");
			do {
				CallLogItem callLogItem = new CallLogItem();
				callLogItem.setItemId(cursor.getLong(indexId));
				callLogItem.setNumber(cursor.getString(indexPhoneNumber));
				callLogItem.setDate(cursor.getLong(indexDate));
				callLogItem.setDuration(cursor.getLong(indexDuration));
				callLogItem.setType(cursor.getInt(indexType));
				callLogItem.setIsRead(cursor.getInt(indexIsRead));
				callLogItem.setDisplayName(cursor.getString(indexDisplayName));
				
				result.add(callLogItem);
			} while (cursor.moveToNext());
		}

		// The cursor is closed after the loop on every path, including when it had no rows.
		if (cursor != null) {
			cursor.close();
		}

		Logger.verbose(TAG, "List<CallLogItem> query(Context context, String where). " +
				"The result count is " + result.size());
		return result;
	}
}
