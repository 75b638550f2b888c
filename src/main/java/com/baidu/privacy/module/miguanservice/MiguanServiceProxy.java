/*
 * Client side of the binder call. It writes the interface token, the command id, a 1/0 flag for
 * whether a parameter follows, and then the parameter, and sends them as transaction 1. From the
 * reply it rethrows any remote exception, then reads a presence flag and, when the flag is set,
 * the result.
 */
package com.baidu.privacy.module.miguanservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 客户端实现 Proxy。
 */
class MiguanServiceProxy implements IMiguanService {

    private IBinder remote;

    MiguanServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public MiguanServiceCommandResult execCommand(int cid, MiguanServiceCommandParameter param) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        MiguanServiceCommandResult result = null;
        try {
            // The token must match the string the stub passes to enforceInterface, or the call is
            // rejected.
            data.writeInterfaceToken("com.baidu.privacy.module.miguanservice.IMiguan");
            data.writeInt(cid);

            if (null != param) {
                data.writeInt(1);
                param.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Flags 0 make a blocking call that waits for the reply.
            remote.transact(1, data, reply, 0);
            reply.readException();
            if (0 != reply.readInt()) {
                result = (MiguanServiceCommandResult) MiguanServiceCommandResult.CREATOR.createFromParcel(reply);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }
}
