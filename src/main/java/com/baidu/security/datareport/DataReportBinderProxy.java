package com.baidu.security.datareport;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Client-side Binder proxy that turns each reporting call into a synchronous transaction on the
 * wrapped IBinder. Every method follows the same steps: obtain a request and a reply Parcel, write
 * the interface token and then the arguments in a fixed order, call transact with a method code
 * from 1 to 8, and read back any exception the remote side recorded. Both Parcels are recycled in
 * a finally block, so they return to the pool even when transact or readException throws. The
 * receiving side must map each code to the same method and read the arguments in exactly the order
 * they are written here.
 */
class DataReportBinderProxy implements IDataReportBinder {
    /**
     * The remote Binder that every transaction goes through; asBinder also returns it.
     */
    private IBinder remote;

    DataReportBinderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void reportPrimitives(int tag, long longVal, boolean boolVal, float floatVal,
            double doubleVal, String strVal) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The token must be written first. It lets the receiving side check that the caller
            // targets the same interface before it unpacks any arguments.
            _data.writeInterfaceToken("com.baidu.security.datareport.IDataReportBinder");
            _data.writeInt(tag);
            _data.writeLong(longVal);
            // No boolean writer is used, so the flag is sent as an int slot: 1 for true and 0 for
            // false.
            int _v = (boolVal ? 1 : 0);
            _data.writeInt(_v);
            _data.writeFloat(floatVal);
            _data.writeDouble(doubleVal);
            _data.writeString(strVal);
            // Code 1 selects this method on the receiving side. Flags 0 make the call block until
            // the reply has been filled in.
            remote.transact(1, _data, _reply, 0);
            // If the remote method recorded an exception in the reply, it is rethrown here on the
            // calling thread.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void reportRecord(int tag, String info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.baidu.security.datareport.IDataReportBinder");
            _data.writeInt(tag);
            _data.writeString(info);
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void reportTagged(int tag, String info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.baidu.security.datareport.IDataReportBinder");
            _data.writeInt(tag);
            _data.writeString(info);
            remote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void reportCountedRecord(int tag, Map params, int val, int count)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.baidu.security.datareport.IDataReportBinder");
            _data.writeInt(tag);
            // writeMap serializes each key and value with Parcel's generic value writer, so every
            // entry must be of a type that Parcel can write.
            _data.writeMap(params);
            _data.writeInt(val);
            _data.writeInt(count);
            remote.transact(4, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void reportRepeatedRecord(int tag, Map params, int val, String value)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.baidu.security.datareport.IDataReportBinder");
            _data.writeInt(tag);
            _data.writeMap(params);
            _data.writeInt(val);
            _data.writeString(value);
            remote.transact(5, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void reportCrash(int tag, String info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.baidu.security.datareport.IDataReportBinder");
            _data.writeInt(tag);
            _data.writeString(info);
            remote.transact(6, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void updateConfig(Map tags) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.baidu.security.datareport.IDataReportBinder");
            _data.writeMap(tags);
            remote.transact(7, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public Map getConfig() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        Map _result;
        try {
            _data.writeInterfaceToken("com.baidu.security.datareport.IDataReportBinder");
            remote.transact(8, _data, _reply, 0);
            _reply.readException();
            // The reply is rebuilt as a HashMap using this class's loader, so that values of app
            // classes can be resolved. It is read only after readException has found no error.
            _result = _reply.readHashMap(getClass().getClassLoader());
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        // _result is assigned only when nothing escaped the try block, so the value returned here
        // always comes from a fully read reply.
        return _result;
    }
}
