/*
 * ServiceConnection for the core service bind: onServiceConnected links a death watcher and
 * publishes the service interface on the connector, and onServiceDisconnected clears that state,
 * unbinds and schedules a rebind one second later. connected records that a loss was already
 * handled, here or by CoreDeathWatcher.
 */
package com.baidu.channel;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.baidu.dscoreservice.DsCoreServiceStub;
import com.baidu.log.DebugLog;
import com.baidu.log.LogLevel;

class CoreServiceConnection implements ServiceConnection {
	final CoreServiceConnector owner;
	boolean connected;
	private IBinder.DeathRecipient deathRecipient;

	CoreServiceConnection(CoreServiceConnector owner) {
		super();
		this.owner = owner;
		this.connected = false;
		deathRecipient = new CoreDeathWatcher(this);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		try {
			service.linkToDeath(this.deathRecipient, 0);
		} catch (RemoteException e) {

		}
		// Setting coreService ends waitForService's polling, which stops once this field is
		// non-null.
		owner.coreService = DsCoreServiceStub.asInterface(service);

		if (owner.coreService != null) {
			try {
				// The returned value is not read here.
				owner.coreService.isEnabled(owner.appKey);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			DebugLog.log("mCoreService is null", LogLevel.DEBUG_ERROR);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (this.connected == false) {
			if (owner.coreService != null) {
				// Unlinking needs the binder, so it happens before coreService is cleared below.
				owner.coreService.asBinder().unlinkToDeath(deathRecipient, 0);
			}
			this.connected = true;
			owner.scheduleService = null;
			owner.networkService = null;
			owner.adService = null;
			owner.coreService = null;

			owner.context.unbindService(this);

			// Cleared before scheduleReconnect so the delayed bindCoreService is not skipped as
			// already connecting.
			owner.connecting.set(false);

			owner.scheduleReconnect();
		}
	}
}
