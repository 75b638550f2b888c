/*
 * Turns connectivity broadcasts into StatusListener calls for its NetworkMonitor, using the
 * monitor's lock, last state and listener list.
 */
package com.baidu.bair.impl.svc.userknrl.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.baidu.bair.ext.svc.listener.StatusListener;

class ConnectivityReceiver extends BroadcastReceiver {
	final NetworkMonitor monitor;

	ConnectivityReceiver(NetworkMonitor monitor){
		this.monitor = monitor;
	}
	
	// Notifies listeners only when the network state actually changes
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The state is read before the lock is taken. Because lastState starts at 0, a first
		// broadcast reporting state 0 notifies nobody. Listeners run while the lock is held.
		int state = monitor.getState();
		synchronized (monitor.lock) {
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if(monitor.lastState == state)
					return;
				monitor.lastState = state;
				for (Object object : monitor.listeners) {
					StatusListener listener = (StatusListener) object;
					listener.onStatusChanged(state);
				}
			}
		}
	}
	
}
