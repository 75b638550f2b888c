/*
 * Client-side IDSCoreService that turns each call into a Binder transaction on a remote binder;
 * DsCoreServiceStub.asInterface creates it for binders from another process. Every method follows
 * the same order: obtain request and reply parcels, write the interface token and any argument,
 * transact with the matching code, rethrow any remote exception, read the result, then recycle
 * both parcels. The write order and the codes must mirror what DsCoreServiceStub.onTransact reads
 * and writes.
 */
package com.baidu.dscoreservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class DsCoreServiceProxy implements IDSCoreService {

    private IBinder remote;

    DsCoreServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public boolean isEnabled(String name) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean enabled = false;
        try {
            // The token lets the stub's enforceInterface reject parcels meant for a different
            // interface.
            _data.writeInterfaceToken(DsCoreServiceStub.DESCRIPTOR);
            _data.writeString(name);
            // Flags 0 make this a blocking two-way call that fills _reply before returning.
            this.remote.transact(DsCoreServiceStub.TRANSACTION_isenable, _data, _reply, 0);
            // Rethrows an exception the service side recorded in the reply. It must come before
            // reading the result, because the stub writes its no-exception marker first.
            _reply.readException();
            // The stub writes 1 or 0, so any non-zero int maps to true.
            enabled = 0 != _reply.readInt();
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws.
            _reply.recycle();
            _data.recycle();
        }
        return enabled;
    }

    @Override
    public String getName() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String name = null;
        try {
            _data.writeInterfaceToken(DsCoreServiceStub.DESCRIPTOR);
            this.remote.transact(DsCoreServiceStub.TRANSACTION_getname, _data, _reply, 0);
            _reply.readException();
            name = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return name;
    }

    @Override
    public IBinder getNetworkBinder() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        IBinder binder = null;
        try {
            _data.writeInterfaceToken(DsCoreServiceStub.DESCRIPTOR);
            this.remote.transact(DsCoreServiceStub.TRANSACTION_getnetworkbinder, _data, _reply, 0);
            _reply.readException();
            binder = _reply.readStrongBinder();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return binder;
    }

    @Override
    public IBinder getScheduleBinder() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        IBinder binder = null;
        try {
            _data.writeInterfaceToken(DsCoreServiceStub.DESCRIPTOR);
            this.remote.transact(DsCoreServiceStub.TRANSACTION_getschedulebinder, _data, _reply, 0);
            _reply.readException();
            binder = _reply.readStrongBinder();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return binder;
    }

    @Override
    public IBinder getExtraBinder() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        IBinder binder = null;
        try {
            _data.writeInterfaceToken(DsCoreServiceStub.DESCRIPTOR);
            this.remote.transact(DsCoreServiceStub.TRANSACTION_getextrabinder, _data, _reply, 0);
            _reply.readException();
            // A null binder written by the service, such as the one CoreServiceImpl returns here,
            // reads back as null.
            binder = _reply.readStrongBinder();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return binder;
    }

}
