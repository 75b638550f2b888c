/*
 * Receives change broadcasts and forwards their key and value to the manager's listeners, ignoring
 * a context from another package or a broadcast with no key.
 */
package com.baidu.bair.impl.svc.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConfigReceiver extends BroadcastReceiver {
	final ConfigManager manager;

	ConfigReceiver(ConfigManager svr) {
		this.manager = svr;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!context.getPackageName().equals(this.manager.packageName)) {
			return;
		}
		String k = intent.getStringExtra("key");
		String v = intent.getStringExtra("value");
		if (k != null)
			this.manager.notifyListeners(k, v);
	}
}
