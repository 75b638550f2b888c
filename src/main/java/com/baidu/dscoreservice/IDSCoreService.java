/*
 * Contract shared by the service-side stub and the client proxy; each of the five calls may throw
 * RemoteException across processes.
 */
package com.baidu.dscoreservice;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDSCoreService extends IInterface {

    boolean isEnabled(String name) throws RemoteException;

    String getName() throws RemoteException;

    IBinder getNetworkBinder() throws RemoteException;

    IBinder getScheduleBinder() throws RemoteException;

    IBinder getExtraBinder() throws RemoteException;

}
