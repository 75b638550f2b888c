package com.baidu.dscoreservice.network.http;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls an ICallBack in another process, with the codes CallBackStub reads.
 */
class CallBackProxy implements ICallBack {
    private static final String DESCRIPTOR = "com.baidu.dscoreservice.network.http.ICallBack";
    private final IBinder remote;

    CallBackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onStart() throws RemoteException {
        call(CallBackStub.TRANSACTION_onStart, null);
    }

    @Override
    public void onCanceled(DSHttpMessage message) throws RemoteException {
        call(CallBackStub.TRANSACTION_onCanceled, message);
    }

    @Override
    public void onError(DSHttpMessage message) throws RemoteException {
        call(CallBackStub.TRANSACTION_onError, message);
    }

    @Override
    public void onSuccess(DSHttpMessage message) throws RemoteException {
        call(CallBackStub.TRANSACTION_onSuccess, message);
    }

    private void call(int code, DSHttpMessage message) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (code != CallBackStub.TRANSACTION_onStart) {
                if (message != null) {
                    data.writeInt(1);
                    message.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
