/*
 * Receives bind callbacks for a ServiceConnector. It stores the connected binder as an
 * IBairService in the owner under the owner's lock and clears it on disconnect. It also registers
 * a death listener so that a dying remote clears it too. Both callbacks reset the owner's binding
 * flag so a later bind can start.
 */
package com.baidu.bair.impl.svc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class BairServiceConnection implements ServiceConnection {
    private IBinder.DeathRecipient deathRecipient;
    final ServiceConnector owner;

    BairServiceConnection(ServiceConnector owner) {
        this.owner = owner;
        this.deathRecipient = new DeathListener(this);
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // With this registered, a later exit of the remote process clears the owner's state
            // through DeathListener; if the binder is already dead, the RemoteException is
            // ignored.
            service.linkToDeath(this.deathRecipient, 0);
        } catch (RemoteException e) {
        }
        synchronized (this.owner.lock) {
            this.owner.service = BairServiceStub.asInterface(service);
            if (this.owner.service == null) {
            }
        }
        // Clearing the flag lets ServiceConnector.bind start a new bind if needed.
        this.owner.binding.set(false);
    }

    public void onServiceDisconnected(ComponentName name) {
        synchronized (this.owner.lock) {
            if (this.owner.service != null)
                this.owner.service.asBinder().unlinkToDeath(this.deathRecipient, 0);
            this.owner.service = null;
        }
        this.owner.proxy = null;
        this.owner.binding.set(false);
        // Unbinds this connection so that the next bind call starts a fresh one.
        this.owner.context.unbindService(this);
    }
}
