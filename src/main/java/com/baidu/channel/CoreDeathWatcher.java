/*
 * When the core service's process dies, clears the connector's service references, marks the
 * connection handled so onServiceDisconnected skips its cleanup, resets connecting and unbinds
 * RemoteTaskClient.
 */
package com.baidu.channel;

import android.os.IBinder;

class CoreDeathWatcher implements IBinder.DeathRecipient {
	final CoreServiceConnection owner;

	CoreDeathWatcher(CoreServiceConnection owner) {
		this.owner = owner;
	}

	@Override
	public void binderDied() {
		// The null check makes a second death notice a no-op.
		if (owner.owner.coreService != null) {
			owner.owner.coreService = null;
			owner.owner.scheduleService = null;
			owner.owner.adService = null;
			owner.connected = true;

			owner.owner.connecting.set(false);
			owner.owner.releaseRequests();
		}
	}
}
