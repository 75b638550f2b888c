/*
 * Binder callback interface for task progress; ScheduleListenerStub dispatches onStart as code 1,
 * onProgress 2, onError 3, onComplete 4 and onMessage 5, and any of these calls can throw
 * RemoteException when it crosses processes.
 */
package com.baidu.dscoreservice.schedule;

import android.os.IInterface;
import android.os.RemoteException;

public interface ScheduleListener extends IInterface
{

    public abstract void onComplete(String s, int i, String s1)
        throws RemoteException;

    public abstract void onError(String s, int i, String s1)
        throws RemoteException;

    public abstract void onMessage(String s, ScheduleMessage schedulemessage)
        throws RemoteException;

    public abstract void onProgress(String s, int i, long l)
        throws RemoteException;

    public abstract void onStart(String s)
        throws RemoteException;
}
