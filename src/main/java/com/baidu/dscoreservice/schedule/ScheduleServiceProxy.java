/*
 * Client-side marshalling for ScheduleService. Each method obtains a request Parcel and a reply
 * Parcel, writes the interface token and its arguments, and makes a synchronous transact with the
 * method's code. It then rethrows any exception the service reported, reads the result and
 * recycles both parcels in finally. The argument order and codes mirror ScheduleServiceStub's
 * onTransact, case for case.
 */
package com.baidu.dscoreservice.schedule;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ScheduleServiceProxy
    implements ScheduleService
{

    /**
     * Holds the remote binder that every call transacts on, and asBinder hands back that same
     * binder.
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
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.baidu.dscoreservice.schedule.IScheduleService");
            // Flags 0 make this a two-way call, so transact blocks until the service has written
            // the reply.
            remote.transact(9, _data, _reply, 0);
            // readException throws here when the reply records an exception from the service, so
            // no result is read from a failed call.
            _reply.readException();
            // The service writes 1 or 0, and any nonzero int reads as true.
            if(_reply.readInt() != 0)
                flag = true;
            return flag;
        }
        finally
        {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    public boolean pauseTask(String taskId, String scheme)
        throws RemoteException
    {
        boolean flag = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.baidu.dscoreservice.schedule.IScheduleService");
            // taskId is written before scheme, the order in which case 8 of the stub reads them.
            _data.writeString(taskId);
            _data.writeString(scheme);
            remote.transact(8, _data, _reply, 0);
            _reply.readException();
            if(_reply.readInt() != 0)
                flag = true;
            return flag;
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
    }

    public String deleteData(String uri, String data, AccessPolicy policy, ScheduleListener listener)
        throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.baidu.dscoreservice.schedule.IScheduleService");
            _data.writeString(uri);
            _data.writeString(data);
            // Writes 1 followed by the policy's fields, or a lone 0 for null, so the stub knows
            // whether to call AccessPolicy.CREATOR.
            if(policy != null)
            {
                _data.writeInt(1);
                policy.writeToParcel(_data, 0);
            } else
            {
                _data.writeInt(0);
            }
            // A null listener travels as a null binder, which the stub's asInterface turns back
            // into null.
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(6, _data, _reply, 0);
            _reply.readException();
            // Returns the string the service wrote after the no-exception marker, which may be
            // null.
            return _reply.readString();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
    }

    public boolean registerTask(String uri, String data)
        throws RemoteException
    {
        // Starts at true and drops to false only for a reply of 0, so any nonzero int still means
        // success.
        boolean result = true;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.baidu.dscoreservice.schedule.IScheduleService");
            _data.writeString(uri);
            _data.writeString(data);
            remote.transact(1, _data, _reply, 0);
            _reply.readException();
            if(_reply.readInt() == 0)
                result = false;
            return result;
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
    }

    public String pushData(String uri, String data, AccessPolicy policy, ScheduleListener listener)
        throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.baidu.dscoreservice.schedule.IScheduleService");
            _data.writeString(uri);
            _data.writeString(data);
            if(policy != null)
            {
                _data.writeInt(1);
                policy.writeToParcel(_data, 0);
            } else
            {
                _data.writeInt(0);
            }
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            // Code 2 selects the stub's pushData case, and the argument layout is the same as for
            // deleteData.
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
            return _reply.readString();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
    }

    public String startTaskWithData(String uri, byte data[], AccessPolicy policy, ScheduleListener listener)
        throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.baidu.dscoreservice.schedule.IScheduleService");
            _data.writeString(uri);
            // writeByteArray records the length before the bytes, and a null array is written as a
            // marker that createByteArray on the stub side turns back into null.
            _data.writeByteArray(data);
            if(policy != null)
            {
                _data.writeInt(1);
                policy.writeToParcel(_data, 0);
            } else
            {
                _data.writeInt(0);
            }
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            // Code 4; here the byte array takes the place of the second string used by the other
            // data calls.
            remote.transact(4, _data, _reply, 0);
            _reply.readException();
            return _reply.readString();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
    }

    public String updateData(String uri, String data, AccessPolicy policy, ScheduleListener listener)
        throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.baidu.dscoreservice.schedule.IScheduleService");
            _data.writeString(uri);
            _data.writeString(data);
            if(policy != null)
            {
                _data.writeInt(1);
                policy.writeToParcel(_data, 0);
            } else
            {
                _data.writeInt(0);
            }
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            // Code 5 reaches updateData on the stub side.
            remote.transact(5, _data, _reply, 0);
            _reply.readException();
            return _reply.readString();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
    }

    public boolean unregisterTask(String taskId, String scheme)
        throws RemoteException
    {
        boolean flag = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.baidu.dscoreservice.schedule.IScheduleService");
            _data.writeString(taskId);
            _data.writeString(scheme);
            // Code 7, with the same two-string layout as pauseTask.
            remote.transact(7, _data, _reply, 0);
            _reply.readException();
            if(_reply.readInt() != 0)
                flag = true;
            return flag;
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
    }

    public String pullData(String uri, String data, AccessPolicy policy, ScheduleListener listener)
        throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.baidu.dscoreservice.schedule.IScheduleService");
            _data.writeString(uri);
            _data.writeString(data);
            if(policy != null)
            {
                _data.writeInt(1);
                policy.writeToParcel(_data, 0);
            } else
            {
                _data.writeInt(0);
            }
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            // Code 3 reaches pullData, with the same layout as pushData.
            remote.transact(3, _data, _reply, 0);
            _reply.readException();
            return _reply.readString();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Set once in the constructor; asInterface builds a proxy only for a non-null binder.
     */
    private IBinder remote;
}
