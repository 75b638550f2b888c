/*
 * Client-side Binder proxy for the channel service. Each method marshals its arguments into a
 * Parcel, performs a blocking transact on the remote IBinder under the code defined in
 * AidlChannelStub, and rethrows any remote exception. Both Parcels are recycled in finally. The
 * argument order in each Parcel must match what AidlChannelStub.onTransact reads.
 */
package com.baidu.bair.impl.svc.channel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.bair.impl.svc.RuntimeParcelable;

class AidlChannelProxy implements IBpcService {
    private IBinder remote;

    AidlChannelProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void sendPrimitives(int i, long l, boolean flag, float f, double d, String s)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken(AidlChannelStub.DESCRIPTOR);
            _data.writeInt(i);
            _data.writeLong(l);
            _data.writeInt(flag ? 1 : 0);
            _data.writeFloat(f);
            _data.writeDouble(d);
            _data.writeString(s);

            // Flags 0 makes the call synchronous, so this blocks until the service has run
            // sendPrimitives and written its reply.
            remote.transact(AidlChannelStub.TRANSACTION_sendPrimitives, _data, _reply, 0);

            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public String fetchCached(BpcRequest request) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken(AidlChannelStub.DESCRIPTOR);
            if (request != null) {
                _data.writeInt(1);
                request.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }

            remote.transact(AidlChannelStub.TRANSACTION_fetchCached, _data, _reply, 0);

            _reply.readException();

            // The reply holds the no-exception header first and the string after it, so
            // readException must come before readString; a null string from the service arrives as
            // null.
            return _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void register(String s, AidlChannelCallback callback, RuntimeParcelable callbackInfo)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken(AidlChannelStub.DESCRIPTOR);

            _data.writeString(s);

            // A null callback is sent as a null binder, which the stub turns back into a null
            // callback.
            IBinder c = null;
            if (null != callback) {
                c = callback.asBinder();
            }
            // Sending the binder lets the service call back into this process through
            // AidlChannelCallbackProxy.
            _data.writeStrongBinder(c);

            // Flag 1 means a RuntimeParcelable follows; 0 means none follows.
            if (callbackInfo != null) {
                _data.writeInt(1);
                callbackInfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }

            remote.transact(AidlChannelStub.TRANSACTION_register, _data, _reply, 0);

            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void cancel(String s) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken(AidlChannelStub.DESCRIPTOR);
            _data.writeString(s);

            remote.transact(AidlChannelStub.TRANSACTION_cancel, _data, _reply, 0);

            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
