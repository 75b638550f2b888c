/*
 * Contract shared by the stub and the proxy: an event call with six values and a call that returns
 * another binder. Either may throw RemoteException across processes.
 */
package com.baidu.bair.impl.svc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IBairService extends IInterface {
    public abstract void onEvent(int type, long id, boolean enable, float diff, double factor, String payload)
            throws RemoteException;

    public abstract IBinder getBinder()
            throws RemoteException;
}
