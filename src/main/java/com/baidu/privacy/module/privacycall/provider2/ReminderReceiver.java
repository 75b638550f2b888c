/*
 * Receives the reload broadcast that CallNotifier registers for and refreshes CallNotifier's
 * number-to-contacts map from PrivacyCallEngine, so hang-up decisions use current contact data.
 */
package com.baidu.privacy.module.privacycall.provider2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.privacy.module.privacycall.manager.PrivacyCallEngine;
import com.baidu.privacy.util.Logger;

class ReminderReceiver extends BroadcastReceiver {

	final CallNotifier owner;
	
	ReminderReceiver(CallNotifier callNotifier) {
		this.owner = callNotifier;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
         if (intent.getAction().equals("ACTION_PCNI_RELOAD_DONE")) {
        	 Logger.verbose(CallNotifier.TAG, "Reload the related data");
        	 // The whole map is replaced rather than merged.
        	 owner.contacts = PrivacyCallEngine.getInstance(context).getContactNumbers();
         }
	}

}
