package com.baidu.dscoreservice.schedule;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote scheduling interface. Its transaction codes are registerTask 1, pushData 2, pullData
 * 3, startTaskWithData 4, updateData 5, deleteData 6, unregisterTask 7, pauseTask 8 and isReady 9.
 * The stub and the proxy must agree on every code.
 */
public interface ScheduleService extends IInterface
{

    public abstract boolean isReady()
        throws RemoteException;

    public abstract boolean pauseTask(String s, String s1)
        throws RemoteException;

    public abstract String deleteData(String s, String s1, AccessPolicy accesspolicy, ScheduleListener schedulelistener)
        throws RemoteException;

    public abstract boolean registerTask(String s, String s1)
        throws RemoteException;

    public abstract String pushData(String s, String s1, AccessPolicy accesspolicy, ScheduleListener schedulelistener)
        throws RemoteException;

    public abstract String startTaskWithData(String s, byte abyte0[], AccessPolicy accesspolicy, ScheduleListener schedulelistener)
        throws RemoteException;

    public abstract String updateData(String s, String s1, AccessPolicy accesspolicy, ScheduleListener schedulelistener)
        throws RemoteException;

    public abstract boolean unregisterTask(String s, String s1)
        throws RemoteException;

    public abstract String pullData(String s, String s1, AccessPolicy accesspolicy, ScheduleListener schedulelistener)
        throws RemoteException;
}
