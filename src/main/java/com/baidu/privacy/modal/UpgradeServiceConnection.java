/*
 * Binds UpgradeTaskManager to the upgrade service: on connect it stores the IUpdateVersion proxy,
 * runs in order the calls queued while unbound, and empties the queue.
 */
package com.baidu.privacy.modal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.baidu.privacy.module.applock.modal.UpdateVersionStub;

import java.util.Iterator;

class UpgradeServiceConnection
        implements ServiceConnection {
    final UpgradeTaskManager owner;

    UpgradeServiceConnection(UpgradeTaskManager manager) {
        owner = manager;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder ibinder) {
        owner.upgradeService = UpdateVersionStub.asInterface(ibinder);
        for (Iterator iterator = owner.pendingCalls.iterator(); iterator.hasNext(); ) {
            Runnable runnable = (Runnable) iterator.next();
            runnable.run();
        }

        owner.pendingCalls.clear();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        // Clearing the proxy makes the next checkUpgrade or requestUpgrade start and bind the
        // service again and queue its call.
        owner.upgradeService = null;
    }
}
