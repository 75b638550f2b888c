/*
 * Client-side IUpdateVersion that forwards each call over a remote IBinder. Every method obtains a
 * request Parcel and a reply Parcel. It writes the interface token and then its arguments in the
 * exact order UpdateVersionStub reads them. It then makes a blocking transact and rethrows any
 * exception the remote side reported, recycling both parcels before returning.
 */
package com.baidu.privacy.module.applock.modal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class UpdateVersionProxy implements IUpdateVersion {
    private IBinder mRemote;

    UpdateVersionProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    public void updateVersion(long versionCode, String path, String message, 
                              String url, int forceUpdate,
                              String md5sum) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(UpdateVersionStub.DESCRIPTOR);
            data.writeLong(versionCode);
            data.writeString(path);
            data.writeString(message);
            data.writeString(url);
            data.writeInt(forceUpdate);
            data.writeString(md5sum);
            // Flags 0 make this a two-way call, so the thread waits until the remote onTransact
            // has finished and written the reply.
            mRemote.transact(UpdateVersionStub.TRANSACTION_updateVersion, 
                             data, reply, 0);
            // Rethrows an exception the stub recorded in the reply; a normal reply carries only
            // the no-exception marker written by writeNoException.
            reply.readException();
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    public void updateVersionInfo(long versionCode, String path, String message, 
                                  int mode, int popup,
                                  String btnName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(UpdateVersionStub.DESCRIPTOR);
            data.writeLong(versionCode);
            data.writeString(path);
            data.writeString(message);
            data.writeInt(mode);
            data.writeInt(popup);
            data.writeString(btnName);
            mRemote.transact(UpdateVersionStub.TRANSACTION_updateVersionInfo,
                             data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
    public void cancelVersion(long versionCode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(UpdateVersionStub.DESCRIPTOR);
            data.writeLong(versionCode);
            mRemote.transact(UpdateVersionStub.TRANSACTION_cancelVersion, 
                             data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
