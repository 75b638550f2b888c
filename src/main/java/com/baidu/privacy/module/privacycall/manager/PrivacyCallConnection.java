/*
 * Receives the binding callbacks for the privacy call service and keeps the manager's service
 * reference in step with them. On connect it stores the binder, converted through
 * PrivacyCallServiceBase.asInterface, and broadcasts ACTION_PCS_CONNECTED. On disconnect it clears
 * the reference, so the manager's next call binds again.
 */
package com.baidu.privacy.module.privacycall.manager;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.baidu.privacy.module.privacycall.service.PrivacyCallServiceBase;
import com.baidu.privacy.util.Logger;

class PrivacyCallConnection implements ServiceConnection {
    final PrivacyCallServiceManager manager;
    
    PrivacyCallConnection(PrivacyCallServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.verbose(PrivacyCallServiceManager.TAG, "Service connected");
        // A reference that is already stored is kept. The broadcast below is still sent on every
        // connection, so listeners learn that calls now reach the service.
        if (manager.privacyCallService == null) {
            manager.privacyCallService = PrivacyCallServiceBase.asInterface(service);
        }
        
        Intent intent = new Intent();
        intent.setAction("ACTION_PCS_CONNECTED");
        manager.context.sendBroadcast(intent);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.verbose(PrivacyCallServiceManager.TAG, "Service disconnected.");
        if (manager.privacyCallService != null) {
            manager.privacyCallService = null;
        }
    }
}
