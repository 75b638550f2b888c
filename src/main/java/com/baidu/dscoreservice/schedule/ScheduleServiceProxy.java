package com.baidu.dscoreservice.schedule;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side used when the service lives in another process. Each method writes the token and its
 * arguments in the order the stub reads them, sends the code, and then decodes the reply.
 */
class ScheduleServiceProxy
    implements ScheduleService
{

    /**
     * The binder is kept as given, and asBinder returns it unchanged.
     */
    ScheduleServiceProxy(IBinder ibinder)
    {
        remote = ibinder;
    }

    public IBinder asBinder()
    {
        return remote;
    }

    public boolean isReady()
        throws RemoteException
    {
        boolean flag = false;
        // Both parcels come from the pool and are recycled in finally, even when transact or
        // readException throws.
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("com.baidu.dscoreservice.schedule.IScheduleService");
            // Flags 0 makes this a blocking call that returns once the reply is filled.
            remote.transact(9, parcel, parcel1, 0);
            // readException rethrows a failure reported by the service. It must come before
            // readInt, because the no-exception marker precedes the result.
            parcel1.readException();
            // Any non-zero reply reads as true.
            if(parcel1.readInt() != 0)
                flag = true;
            return flag;
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    public boolean pauseTask(String s, String s1)
        throws RemoteException
    {
        boolean flag = false;
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("com.baidu.dscoreservice.schedule.IScheduleService");
            parcel.writeString(s);
            parcel.writeString(s1);
            remote.transact(8, parcel, parcel1, 0);
            parcel1.readException();
            if(parcel1.readInt() != 0)
                flag = true;
            return flag;
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    public String deleteData(String s, String s1, AccessPolicy accesspolicy, ScheduleListener schedulelistener)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("com.baidu.dscoreservice.schedule.IScheduleService");
            parcel.writeString(s);
            parcel.writeString(s1);
            // The presence int is 1 followed by the policy fields, or 0 with nothing after. This
            // matches the stub's non-zero check.
            if(accesspolicy != null)
            {
                parcel.writeInt(1);
                accesspolicy.writeToParcel(parcel, 0);
            } else
            {
                parcel.writeInt(0);
            }
            // A null listener is sent as a null binder, which the stub turns back into null.
            parcel.writeStrongBinder(schedulelistener != null ? schedulelistener.asBinder() : null);
            remote.transact(6, parcel, parcel1, 0);
            parcel1.readException();
            // The returned string is whatever the service wrote and may be null.
            return parcel1.readString();
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    public boolean registerTask(String s, String s1)
        throws RemoteException
    {
        // This starts at true, and only an exact 0 makes it false. That gives the same result as
        // the other boolean calls.
        boolean flag = true;
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("com.baidu.dscoreservice.schedule.IScheduleService");
            parcel.writeString(s);
            parcel.writeString(s1);
            remote.transact(1, parcel, parcel1, 0);
            parcel1.readException();
            if(parcel1.readInt() == 0)
                flag = false;
            return flag;
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    public String pushData(String s, String s1, AccessPolicy accesspolicy, ScheduleListener schedulelistener)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("com.baidu.dscoreservice.schedule.IScheduleService");
            parcel.writeString(s);
            parcel.writeString(s1);
            if(accesspolicy != null)
            {
                parcel.writeInt(1);
                accesspolicy.writeToParcel(parcel, 0);
            } else
            {
                parcel.writeInt(0);
            }
            parcel.writeStrongBinder(schedulelistener != null ? schedulelistener.asBinder() : null);
            remote.transact(2, parcel, parcel1, 0);
            parcel1.readException();
            return parcel1.readString();
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    public String startTaskWithData(String s, byte abyte0[], AccessPolicy accesspolicy, ScheduleListener schedulelistener)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("com.baidu.dscoreservice.schedule.IScheduleService");
            parcel.writeString(s);
            // This call sends a byte array in place of the second string. The stub reads it with
            // createByteArray.
            parcel.writeByteArray(abyte0);
            if(accesspolicy != null)
            {
                parcel.writeInt(1);
                accesspolicy.writeToParcel(parcel, 0);
            } else
            {
                parcel.writeInt(0);
            }
            parcel.writeStrongBinder(schedulelistener != null ? schedulelistener.asBinder() : null);
            // The code 4 must match the stub's startTaskWithData case.
            remote.transact(4, parcel, parcel1, 0);
            parcel1.readException();
            return parcel1.readString();
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    public String updateData(String s, String s1, AccessPolicy accesspolicy, ScheduleListener schedulelistener)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("com.baidu.dscoreservice.schedule.IScheduleService");
            parcel.writeString(s);
            parcel.writeString(s1);
            if(accesspolicy != null)
            {
                parcel.writeInt(1);
                accesspolicy.writeToParcel(parcel, 0);
            } else
            {
                parcel.writeInt(0);
            }
            parcel.writeStrongBinder(schedulelistener != null ? schedulelistener.asBinder() : null);
            remote.transact(5, parcel, parcel1, 0);
            parcel1.readException();
            return parcel1.readString();
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    public boolean unregisterTask(String s, String s1)
        throws RemoteException
    {
        boolean flag = false;
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("com.baidu.dscoreservice.schedule.IScheduleService");
            parcel.writeString(s);
            parcel.writeString(s1);
            remote.transact(7, parcel, parcel1, 0);
            parcel1.readException();
            if(parcel1.readInt() != 0)
                flag = true;
            return flag;
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    public String pullData(String s, String s1, AccessPolicy accesspolicy, ScheduleListener schedulelistener)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("com.baidu.dscoreservice.schedule.IScheduleService");
            parcel.writeString(s);
            parcel.writeString(s1);
            if(accesspolicy != null)
            {
                parcel.writeInt(1);
                accesspolicy.writeToParcel(parcel, 0);
            } else
            {
                parcel.writeInt(0);
            }
            parcel.writeStrongBinder(schedulelistener != null ? schedulelistener.asBinder() : null);
            remote.transact(3, parcel, parcel1, 0);
            parcel1.readException();
            return parcel1.readString();
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    /**
     * Binder of the remote service. All calls go through it.
     */
    private IBinder remote;
}
