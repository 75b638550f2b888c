/*
 * Owns the single binding to the core service: setAppKey starts bindCoreService,
 * CoreServiceConnection fills or clears coreService, and getScheduleService waits for it before
 * fetching the schedule binder. connecting is both the flag that blocks a second bind while one is
 * pending and the lock that serializes waiters. A lost connection is rebound by ReconnectTask on
 * the AsyncTaskHandler thread after one second.
 */
package com.baidu.channel;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import com.baidu.dscoreservice.DsCoreService;
import com.baidu.dscoreservice.IDSCoreService;
import com.baidu.dscoreservice.ad.AdInterface;
import com.baidu.dscoreservice.network.NetWorkInterface;
import com.baidu.dscoreservice.schedule.ScheduleService;
import com.baidu.dscoreservice.schedule.ScheduleServiceStub;
import com.baidu.log.DebugLog;
import com.baidu.log.LogLevel;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreServiceConnector {

	private static volatile CoreServiceConnector instance;
	private AtomicBoolean initialized = new AtomicBoolean(false);
	
	private ServiceConnection connection;

	Context context;
	String appKey;
	volatile IDSCoreService coreService;
	NetWorkInterface networkService;
	AdInterface adService;
	ScheduleService scheduleService;

	/**
	 * Set when a bind starts; cleared on bind failure, disconnect or binder death, but not on a
	 * successful connect.
	 */
	final AtomicBoolean connecting = new AtomicBoolean(false);

	private Intent serviceIntent;
	private AsyncTaskHandler handler;

	private CoreServiceConnector(Context context) {
		connection = new CoreServiceConnection(this);
		this.context = context.getApplicationContext();
		serviceIntent = new Intent();
		serviceIntent.setClass(this.context, DsCoreService.class);
		handler = AsyncTaskHandler.getInstance();
	}
	
	public void setAppKey(String appKey) {
		this.appKey = appKey;
		initialized.set(true);
		bindCoreService();
	}

	public static CoreServiceConnector getInstance(Context context) {
		if (instance == null) {
			synchronized (CoreServiceConnector.class) {
				if (instance == null) {
					instance = new CoreServiceConnector(context);
				}
			}
		}
		return instance;
	}

	final void bindCoreService() {
		// Returns early while connected or while a bind is pending, so the wait loop and
		// ReconnectTask do not start another bind on top of one in progress.
		if (coreService != null || connecting.get() == true) {
			DebugLog.log("service is running or connecting...", LogLevel.DEBUG_INFO);
			return;
		}

		connecting.set(true);

		if (context == null) {
			DebugLog.log("mContext is null", LogLevel.DEBUG_ERROR);
			connecting.set(false);
			return;
		}

		// Starting the service as well as binding it keeps the service running after
		// unbindService, which BIND_AUTO_CREATE alone would not.
		context.startService(serviceIntent);

		int flag = Context.BIND_AUTO_CREATE;

		if (context.bindService(serviceIntent, connection, flag)) {
			DebugLog.log("bind success...", LogLevel.DEBUG_INFO);
		} else {
			connecting.set(false);
			DebugLog.log("bind failed...", LogLevel.DEBUG_ERROR);
		}
	}

	final void scheduleReconnect() {
		handler.postDelayed(new ReconnectTask(this), 1000);
	}

	private void waitForService(long timeout) {
		// NOTE: busy polling until the service is connected or the timeout expires
		if (Looper.myLooper() == Looper.getMainLooper() && timeout != 0) {
			throw new RuntimeException("Cannot be invokded in UI thread");
		} else {
			if (coreService != null)
				return;
			synchronized (connecting) {
				bindCoreService();
				long time = 0;
				// Polls every 100 ms: with timeout 5000 the loop sleeps 50 times and returns once
				// time reaches 5000, while a negative timeout waits until connected or the bind
				// fails.
				while (coreService == null && connecting.get()) {
					if (timeout >= 0) {
						if (time >= timeout)
							return;
					}
					bindCoreService();
					SystemClock.sleep(100);
					time += 100;
				}
			}
		}
	}

	/**
	 * Blocks up to about five seconds on first use, so on the main thread it throws while the
	 * service is not yet connected; it returns null before setAppKey.
	 */
	public ScheduleService getScheduleService() {
		if(initialized.get() == false){
			DebugLog.log("DsCoreService not init ...", LogLevel.DEBUG_ERROR);
			return null;
		}
		ScheduleService ret = null;
		if (scheduleService != null) {
			ret = scheduleService;
		} else {
			if (scheduleService == null) {
				if (coreService == null)
					waitForService(5000);
				if (coreService != null)
					try {
						// A RemoteException leaves scheduleService null, so the next call tries
						// again.
						scheduleService = ScheduleServiceStub
								.asInterface(coreService.getScheduleBinder());
					} catch (RemoteException e) {
					}
			}
			ret = scheduleService;
		}
		return ret;
	}

	final void releaseRequests() {
		RemoteTaskClient.getInstance(context).unbind();
	}
}
