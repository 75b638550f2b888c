/*
 * Tracks the network type for subscribed StatusListeners. initialize stores the context and
 * registers a ConnectivityReceiver, which compares each new state with lastState and calls the
 * listeners. The lock guards the listener list and lastState for both classes.
 */
package com.baidu.bair.impl.svc.userknrl.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.baidu.bair.impl.common.check.ArgChecks;
import com.baidu.bair.impl.svc.netstatus.NetworkUtils;
import com.baidu.bair.ext.svc.listener.ObserverService;
import com.baidu.bair.ext.svc.listener.StatusListener;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkMonitor implements ObserverService {

	private Context context;
	Object lock = new Object();
	int lastState = 0;
	private AtomicInteger refCount = new AtomicInteger();
	List listeners = new LinkedList();

	private BroadcastReceiver receiver = new ConnectivityReceiver(this);
	
	@Override
	public boolean register(StatusListener listener) {
		ArgChecks.checkNotNull(listener);
		synchronized (lock) {
			for (Object listener2 : listeners) {
				// Uses equals, so a listener equal to one already present is rejected with false.
				if (((StatusListener) listener2).equals(listener))
					return false;
			}
			listeners.add(listener);
		}
		return true; 
	}
	
	@Override
	public boolean unregister(StatusListener listener) {
		ArgChecks.checkNotNull(listener);
		boolean ret = false;
		synchronized (lock) {
			// Removes the first equal entry and returns false when none matched.
			ret = listeners.remove(listener);
		}
		return ret;
	}
	
	@Override
	public int getState() {
		// Needs initialize to run first, since context is only set there.
		return NetworkUtils.getNetworkType(context);
	}

	// Only the first call registers the connectivity receiver
	@Override
	public int initialize(Context applicationContext) {
		// Later calls only raise the count, and their context argument is ignored.
		if (refCount.getAndIncrement() == 0) {
			context = applicationContext;
			IntentFilter filter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(receiver, filter);
		}
		return 0;
	}

}
