/*
 * Declares the remote scheduling operations shared by ScheduleServiceStub, which receives calls,
 * and ScheduleServiceProxy, which marshals calls to a remote binder; every method can throw
 * RemoteException when the call crosses processes.
 */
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

    public abstract boolean pauseTask(String taskId, String scheme)
        throws RemoteException;

    /**
     * The data methods accept a nullable policy and listener: the proxy sends a presence flag for
     * the policy and a null binder for a missing listener. Each returns the string that the
     * service writes back.
     */
    public abstract String deleteData(String uri, String data, AccessPolicy policy, ScheduleListener listener)
        throws RemoteException;

    public abstract boolean registerTask(String uri, String data)
        throws RemoteException;

    public abstract String pushData(String uri, String data, AccessPolicy policy, ScheduleListener listener)
        throws RemoteException;

    public abstract String startTaskWithData(String uri, byte data[], AccessPolicy policy, ScheduleListener listener)
        throws RemoteException;

    public abstract String updateData(String uri, String data, AccessPolicy policy, ScheduleListener listener)
        throws RemoteException;

    public abstract boolean unregisterTask(String taskId, String scheme)
        throws RemoteException;

    public abstract String pullData(String uri, String data, AccessPolicy policy, ScheduleListener listener)
        throws RemoteException;
}
