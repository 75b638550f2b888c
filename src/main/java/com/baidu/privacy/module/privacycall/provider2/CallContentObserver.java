/*
 * Turns changes in the private call provider into handler messages: 48 for call-log data, 32 for
 * contacts and 16 for the data table. The two-argument onChange picks one message from the changed
 * URI's MIME type. The one-argument form sends all three.
 */
package com.baidu.privacy.module.privacycall.provider2;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.baidu.privacy.module.privacycall.provider.CallProvider;
import com.baidu.privacy.util.Logger;

public class CallContentObserver extends ContentObserver {

	private static final String TAG = CallContentObserver.class.getSimpleName();

	private Handler handler = null;
	
	private Context context = null;

	public CallContentObserver(Handler handler) {
		super(handler);
		this.handler = handler;
		Logger.verbose(TAG, "CallContentObserver(Handler handler). " +
				"The handler is " + handler);
	}
	
	@Override
	public boolean deliverSelfNotifications() {
		return super.deliverSelfNotifications();
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Without a URI there is no telling which table changed, so all three refresh messages are
		// queued: call log, then contacts, then data.
		handler.sendEmptyMessage(48);
		handler.sendEmptyMessage(32);
		handler.sendEmptyMessage(16);
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		// super.onChange(boolean) runs ContentObserver's own one-argument method, not the override
		// above, so only the single message chosen below is sent.
		super.onChange(selfChange);
		Logger.verbose(TAG, "onChange(boolean selfChange, Uri uri). " +
				"The uri is " + uri);
		
		String type = CallProvider.resolveMimeType(uri);
		// The directory and single-item MIME types of the same table map to the same message. Any
		// other type sends nothing.
		switch (type) {
			case "vnd.android.cursor.dir/com.baidu.privacy.PrivacyCallProvider.callLog" :
			case "vnd.android.cursor.item/com.baidu.privacy.PrivacyCallProvider.callLog" :
				handler.sendEmptyMessage(48);
				break;
				
			case "vnd.android.cursor.dir/com.baidu.privacy.PrivacyCallProvider.contacts" :
			case "vnd.android.cursor.item/com.baidu.privacy.PrivacyCallProvider.contacts" :
				handler.sendEmptyMessage(32);
				break;
					
			case "vnd.android.cursor.dir/com.baidu.privacy.PrivacyCallProvider.data" :
			case "vnd.android.cursor.item/com.baidu.privacy.PrivacyCallProvider.data" :
				handler.sendEmptyMessage(16);
				break;
				
			default:
				break;
		}
	}
}
