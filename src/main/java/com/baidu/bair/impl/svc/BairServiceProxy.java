/*
 * Client-side IBairService that packs each call into Parcels and sends it over the remote binder.
 * It uses transaction codes 1 and 2, which BairServiceStub.onTransact decodes in the same field
 * order. BairServiceStub.asInterface creates it when the binder is not local.
 */
package com.baidu.bair.impl.svc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class BairServiceProxy implements IBairService {
    private IBinder remote;

    BairServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public void onEvent(int type, long time, boolean distinct, float diff, double factor, String payload) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The token must match the descriptor BairServiceStub enforces, or the remote side
            // rejects the call.
            _data.writeInterfaceToken("com.baidu.bair.impl.svc.IBairService");
            _data.writeInt(type);
            _data.writeLong(time);
            // Booleans travel as int 1 or 0, and the stub reads any nonzero value as true.
            _data.writeInt(distinct ? 1 : 0);
            _data.writeFloat(diff);
            _data.writeDouble(factor);
            _data.writeString(payload);
            // Flag 0 makes this a blocking call that waits for the reply.
            this.remote.transact(1, _data, _reply, 0);
            // Throws here any exception the remote side wrote into the reply.
            _reply.readException();
        } finally {
            // Parcels from obtain go back to the pool in finally, even when transact throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    public IBinder getBinder() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.baidu.bair.impl.svc.IBairService");
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
            IBinder binder = _reply.readStrongBinder();
            return binder;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
