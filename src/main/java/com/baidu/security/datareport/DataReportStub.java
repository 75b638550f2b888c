/*
 * Server-side binder stub for the report interface. It registers itself as the local
 * implementation of the interface descriptor. onTransact unpacks each numbered call from a Parcel
 * and forwards it to the matching abstract method, which a subclass such as DataReportManager
 * implements. asInterface gives callers the object itself within the same process and wraps any
 * other binder in DataReportBinderProxy.
 */
package com.baidu.security.datareport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public abstract class DataReportStub extends Binder implements IDataReportBinder {
    public DataReportStub() {
        // Registering the descriptor is what lets queryLocalInterface in asInterface return this
        // object in-process.
        attachInterface(this, "com.baidu.security.datareport.IDataReportBinder");
    }

    public static IDataReportBinder asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.baidu.security.datareport.IDataReportBinder");
        // A remote binder, or a local one with a different interface, is wrapped in a proxy.
        if (iin == null || !(iin instanceof IDataReportBinder)) {
            return new DataReportBinderProxy(obj);
        }
        return (IDataReportBinder) iin;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Each case checks the descriptor token first, so a parcel written for another
                // interface is rejected before any argument is read.
                data.enforceInterface("com.baidu.security.datareport.IDataReportBinder");
                // Arguments are read in signature order; the boolean travels as an int, and any
                // nonzero value means true.
                reportPrimitives(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.baidu.security.datareport.IDataReportBinder");
                reportRecord(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.baidu.security.datareport.IDataReportBinder");
                reportTagged(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("com.baidu.security.datareport.IDataReportBinder");
                // Maps are read with this class's loader, so their values must be types that
                // loader can resolve.
                reportCountedRecord(data.readInt(), data.readHashMap(getClass().getClassLoader()), data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface("com.baidu.security.datareport.IDataReportBinder");
                reportRepeatedRecord(data.readInt(), data.readHashMap(getClass().getClassLoader()), data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface("com.baidu.security.datareport.IDataReportBinder");
                reportCrash(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            case 7:
                data.enforceInterface("com.baidu.security.datareport.IDataReportBinder");
                updateConfig(data.readHashMap(getClass().getClassLoader()));
                reply.writeNoException();
                return true;
            case 8:
                data.enforceInterface("com.baidu.security.datareport.IDataReportBinder");
                Map _result = getConfig();
                reply.writeNoException();
                // The no-exception header comes before the map, so the caller reads the status
                // first.
                reply.writeMap(_result);
                return true;
            // Descriptor query: replies with the interface name only, with no enforceInterface
            // check and no exception header.
            case 1598968902:
                reply.writeString("com.baidu.security.datareport.IDataReportBinder");
                return true;
            default:
                // Unknown codes fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
