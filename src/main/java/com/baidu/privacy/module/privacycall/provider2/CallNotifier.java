/*
 * Singleton that acts on private-contact call events. Command 16 hangs up a number whose contact
 * is marked for hang-up and remembers it. Command 32 stores a call-log item in the private store
 * and can show a missed-call notification. The number-to-contacts map loads on the first
 * getInstance and is reloaded by ReminderReceiver. lastNumber links the two commands: a number
 * hung up by command 16 makes the next command 32 record that call as type 17.
 */
package com.baidu.privacy.module.privacycall.provider2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.CallLog;
import android.support.v4.app.NotificationCompat;

import com.baidu.privacy.R;
import com.baidu.privacy.common.BDObject;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.privacycall.info.CallLogItem;
import com.baidu.privacy.module.privacycall.info.ContactItem;
import com.baidu.privacy.module.privacycall.manager.PrivacyCallEngine;
import com.baidu.privacy.module.privacycall.phone.TelephonyCallController;
import com.baidu.privacy.module.privacycall.view.activity.PrivacyCallMainActivity;
import com.baidu.privacy.util.Logger;
import com.baidu.security.datareport.DataReporter;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CallNotifier {

	static final String TAG = CallNotifier.class.getSimpleName();
	
	/**
	 * Formats the current time as the notification text, in year.month.day - hour:minute form.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd - HH:mm");
	
	/**
	 * Decoded once when the class loads, from the application resources, and shared by every
	 * notification.
	 */
	private static final Bitmap notificationIcon = BitmapFactory
			.decodeResource(AppMain.getInstance().getResources(),
					R.drawable.ic_launcher);
	private Context context = null;
	
	/**
	 * Maps a phone number to its list of ContactItem entries. markReminderNumber reads it and
	 * ReminderReceiver replaces it.
	 */
	Map contacts = null;
	
	private static CallNotifier instance = new CallNotifier();
	
	private ReminderReceiver receiver = new ReminderReceiver(this);
	
	private boolean registered = false;
	
	/**
	 * Set by markReminderNumber when it ends a call and cleared after the next call-log item is
	 * handled.
	 */
	private String lastNumber = "";
	
	private CallNotifier() {
	}
	
	public void registerReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_PCNI_RELOAD_DONE");
		
		// Registers the singleton's receiver with the given context.
		context.registerReceiver(instance.receiver, filter);
		Logger.verbose(TAG, "register the datachangebroadcast.");
	}

	public static CallNotifier getInstance(Context context) {
		if (context == null) {
			throw new InvalidParameterException(TAG + " The context can not be null.") ;
		}
		
		// The registered flag stops a second registration, so the receiver stays with the context
		// of the first call.
		if (!instance.registered) {
			instance.registerReceiver(context);
			instance.registered = true;
		}
		
		// Contacts load only once here; later refreshes come through ReminderReceiver.
		if (instance.contacts == null) {
			instance.contacts = PrivacyCallEngine.getInstance(context).getContactNumbers();
		}
		
		// Each call replaces the stored context, so later database and notification work uses the
		// latest caller's context.
		instance.context = context;
		return instance;
	}
	
	public void doTask(int command, Object[] obj) {
		switch (command) {
		// obj[0] must hold the number as a String.
		case 16:
			String sNumber = (String)obj[0];
			markReminderNumber(sNumber);
			break;
		// Commands 17 to 19 are accepted and ignored; any other unlisted code throws.
		case 17 :
			break;
		case 18 :
			break;
		case 19 :
			break;
		// obj must hold the CallLogItem at index 0 and the List of ContactItem at index 1, as
		// CallLogTask passes them.
		case 32:
			handleCallLogTask(obj);
			break;
		default:
			throw new InvalidParameterException(TAG + " doTask(int type, Object[] obj) " +
					"is running in a wrong type. The type is " + command);
		}
	}

	private void handleCallLogTask(Object[] obj) {
		CallLogItem calllogitem = (CallLogItem) obj[0];
		List contactItems = (List) obj[1];
		
		// 未接来电或刚被挂断的号码：标记为未接并按需提醒
		if (calllogitem.getType() == CallLog.Calls.MISSED_TYPE || lastNumber.equals(calllogitem.getNumber())) {
			calllogitem.setType(17);
			
			if (hasPriorityContact(calllogitem.getNumber(), contactItems)) {
				// 发通知栏
				showMissedCallNotification(calllogitem.getNumber());
			}
		}
		// Cleared whatever the type, so a hang-up mark applies to one call-log item only.
		lastNumber = ""; // reset
		
		// 取出与当前通话记录一致的记录
		BDObject param = new BDObject();
		// Date plus number identify an existing copy. Quotes in the number are doubled to keep the
		// literal intact, so 12'3 becomes '12''3'.
		param.getItems().add("date = " + calllogitem.getDate() + " and number = '" + escapeSql(calllogitem.getNumber()) + "'");
		try {
			// Operation 52 returns matching rows as a List in item 0. Only when that list is null
			// or empty is the item passed to operation 49, so a repeat of the same call is not
			// stored twice.
			BDObject retModel = PrivacyCallEngine.getInstance(context).doDbOperation(52, param);
			// 如果该记录不存在，则插入
			List retList= (List) retModel.getItems().get(0);
			if (retList == null || retList.isEmpty()) { // 如果查找不到，则插入
				param.getItems().clear();
				param.getItems().add(calllogitem);
				retModel = PrivacyCallEngine.getInstance(context).doDbOperation(49, param);
			} else {
				Logger.verbose(TAG, "The data has exist. Ignore the task.");
			}
		} catch (Exception e) {
			Logger.verbose(TAG, "Failed to store the call log item: " + e);
			// The exception is wrapped and rethrown so that CallLogTask's surrounding catch skips
			// deleting the system row when storing fails.
			throw new IllegalStateException(e);
		}
	}
	
	Intent[] doMakeIntent(Context context) {
    	Intent[] intents = new Intent[1];
		Intent launchIntent = new Intent(context, PrivacyCallMainActivity.class);
		// Passes TARGET_STATE 32 to PrivacyCallMainActivity. REORDER_TO_FRONT brings an existing
		// instance forward instead of stacking a new one.
		launchIntent.putExtra("TARGET_STATE", 32);	
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				
		intents[0] = launchIntent;
		return intents;
	}	
	
	/* 显示未接电话通知栏 */
	private void showMissedCallNotification(String number) {
		// STAT 通话中心通知栏提醒
		DataReporter.getInstance().report(1180, new Object[]{Integer.valueOf(1180010), Integer.valueOf(1)});

		long when = System.currentTimeMillis();

		// The count is taken before this call is inserted, so countMissedCalls adds one for it.
		int newCount = countMissedCalls(number);
		
		Intent[] newIntents = doMakeIntent(context);
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent that has request code 0.
		PendingIntent contentIntent = PendingIntent.getActivities(context, 0, newIntents,
				PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(AppMain.getInstance()).
			    setWhen(when).setPriority(0).
			    setAutoCancel(true).setOngoing(false).
			    setLargeIcon(notificationIcon).setSmallIcon(R.drawable.ico_foot_calllog).
			    setContentTitle(AppMain.getInstance().getString(R.string.privacy_call_reminder_notification_title, newCount)).
			    setContentText(dateFormat.format(new Date())).
			    setContentIntent(contentIntent).setProgress(0, 0, false);			
		NotificationManager mNotificationManager=(NotificationManager) AppMain.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 3 makes each new missed-call notification replace the previous one rather
		// than add another.
		mNotificationManager.notify(3, nBuilder.build());
	}

	// 统计该号码有多少条未读的未接来电信息
	private int countMissedCalls(String number) {
		BDObject param = new BDObject();

		// Selects stored rows for this number with type 17 and is_read 0.
		String condition1 = "number = " + "'" + escapeSql(number) + "'";
		String condition2 = "type = 17";
		String condition3 = "is_read = 0"; // 增加未读状态
		String selection = condition1 + " and " + condition2 + " and " + condition3;
		
		param.getItems().add(selection);
		
		BDObject retModel = PrivacyCallEngine.getInstance(context).doDbOperation(52, param);
		List retList= (List) retModel.getItems().get(0);
		
		// Two unread stored missed calls give 3, the number shown in the title string.
		return retList.size() + 1; // plus this new one
	}
	
	/* 转义SQL字符串中的单引号 */
	private static String escapeSql(String value) {
		// A null value passes through as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	private boolean markReminderNumber(String number) {
		boolean isLocked = false;
		
		// Only numbers present in the contacts map can be hung up. The first contact with isHangUp
		// 1 ends the call and stops the loop.
		if (contacts.containsKey(number)) {
			List<ContactItem> currents = (List<ContactItem>) contacts.get(number);
			for (ContactItem current : currents) {
				if (current.getIsHangUp() == 1) {
					
					// 挂断来电
					TelephonyCallController.getInstance(context).endCall();
					
					// Remembered so the next call-log item with this number is recorded as missed.
					lastNumber = number;
					isLocked = true;
					break;

				}
			}
		}
		
		return isLocked;
	}
	
	private boolean hasPriorityContact(String number, List contactItems) {
		boolean result = false;
		for (Iterator iter = contactItems.iterator(); iter.hasNext();) {
			ContactItem element = (ContactItem) iter.next();
			// Returns true as soon as any contact in the list has missed-call reminders set to 1.
			if (element.getIsMissedReminders() == 1) {
				result = true;
				break;
			}
		}
		return result;
	}

}
