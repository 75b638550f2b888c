/*
 * Keeps the intent given to postIntent. Once the backup service binds, it stores the binder on the
 * manager and starts the backup with the intent's result extra.
 */
package com.baidu.privacy.module.miguanassistant;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.baidu.privacy.ipc.IBackupService;

class PCBackupServiceConnection implements ServiceConnection {

    final MgAssistantManager manager;
    final Intent intent;

    PCBackupServiceConnection(MgAssistantManager manager, Intent intent) {
        this.manager = manager;
        this.intent = intent;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder bind) {
        // The manager's service field is set here, and from then on it is used directly by
        // sendResult, stopService and checkSeqId.
        manager.service = (IBackupService) bind;

        try {
            // A RemoteException is only printed; the manager keeps the binder either way.
            manager.service.startBackup(intent.getStringExtra("result"));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

}
