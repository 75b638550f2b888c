package com.baidu.dscoreservice.schedule;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls a ScheduleListener in another process, with the codes ScheduleListenerStub reads.
 */
class ScheduleListenerProxy implements ScheduleListener {
    private static final String DESCRIPTOR = "com.baidu.dscoreservice.schedule.IScheduleListener";
    private final IBinder remote;

    ScheduleListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onStart(String id) throws RemoteException {
        Parcel data = start();
        data.writeString(id);
        call(1, data);
    }

    @Override
    public void onProgress(String id, int progress, long speed) throws RemoteException {
        Parcel data = start();
        data.writeString(id);
        data.writeInt(progress);
        data.writeLong(speed);
        call(2, data);
    }

    @Override
    public void onError(String id, int code, String text) throws RemoteException {
        Parcel data = start();
        data.writeString(id);
        data.writeInt(code);
        data.writeString(text);
        call(3, data);
    }

    @Override
    public void onComplete(String id, int code, String text) throws RemoteException {
        Parcel data = start();
        data.writeString(id);
        data.writeInt(code);
        data.writeString(text);
        call(4, data);
    }

    @Override
    public void onMessage(String id, ScheduleMessage message) throws RemoteException {
        Parcel data = start();
        data.writeString(id);
        if (message != null) {
            data.writeInt(1);
            message.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        call(5, data);
    }

    private Parcel start() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    private void call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
