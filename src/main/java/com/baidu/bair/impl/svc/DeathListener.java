/*
 * Called by the binder framework when the service process dies. It clears the connector's service
 * and proxy so the next getProxy binds again, then notifies the connector's listeners.
 */
package com.baidu.bair.impl.svc;

import android.os.IBinder;

class DeathListener implements IBinder.DeathRecipient {
    final BairServiceConnection connection;

    DeathListener(BairServiceConnection connection) {
        this.connection = connection;
    }

    public void binderDied() {
        synchronized (this.connection.owner.lock) {
            this.connection.owner.service = null;
        }
        // Like onServiceDisconnected, proxy is cleared outside the lock.
        this.connection.owner.proxy = null;
        this.connection.owner.notifyListeners();
    }
}
