/*
 * Client-side Binder proxy for the callback interface. Each call flattens its arguments into a
 * Parcel, sends it synchronously through the remote IBinder under a fixed transaction code, and
 * rethrows any exception the remote side reported. The write order must match the read order in
 * AidlChannelCallbackStub.onTransact.
 */
package com.baidu.bair.impl.svc.channel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class AidlChannelCallbackProxy implements AidlChannelCallback {

    private IBinder remote;

    AidlChannelCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onEvent(int flag, long id, boolean result, float f, double d, String s)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken(AidlChannelCallbackStub.DESCRIPTOR);
            _data.writeInt(flag);
            _data.writeLong(id);
            // Parcel has no boolean writer used here, so true is sent as 1 and false as 0; the
            // stub reads any non-zero value as true.
            _data.writeInt(result ? 1 : 0);
            _data.writeFloat(f);
            _data.writeDouble(d);
            _data.writeString(s);

            remote.transact(AidlChannelCallbackStub.TRANSACTION_onEvent, _data, _reply, 0);

            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }

    }

    @Override
    public void onRequest(BpcRequest request) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken(AidlChannelCallbackStub.DESCRIPTOR);
            // A leading 1 or 0 tells the stub whether a BpcRequest follows, which lets a null
            // request cross the boundary.
            if (request != null) {
                _data.writeInt(1);
                request.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }

            remote.transact(AidlChannelCallbackStub.TRANSACTION_onRequest, _data, _reply, 0);

            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
