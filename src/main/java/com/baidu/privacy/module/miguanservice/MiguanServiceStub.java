/*
 * Server-side base for the service binder. The constructor registers this object as the local
 * interface, so asInterface returns it directly within the same process and wraps a remote binder
 * in MiguanServiceProxy otherwise. onTransact unmarshals transaction 1 in the same order the proxy
 * writes it, calls the subclass's execCommand, and writes back a no-exception marker, a presence
 * flag and the result.
 */
package com.baidu.privacy.module.miguanservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * 服务端实现 Stub。
 */
public abstract class MiguanServiceStub extends Binder implements IMiguanService {
    public MiguanServiceStub() {
        this.attachInterface(this, "com.baidu.privacy.module.miguanservice.IMiguan");
    }

    public static IMiguanService asInterface(IBinder obj) {
        if (null == obj) {
            return null;
        }
        // queryLocalInterface returns non-null only when the binder lives in this process and was
        // attached with this descriptor.
        IInterface iin = obj.queryLocalInterface("com.baidu.privacy.module.miguanservice.IMiguan");
        if ((iin != null) && (iin instanceof IMiguanService)) {
            return (IMiguanService) iin;
        }
        return new MiguanServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // This answers interface descriptor queries with the same descriptor string used
            // everywhere else in the class.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.baidu.privacy.module.miguanservice.IMiguan");
                return true;
            case 1:
                data.enforceInterface("com.baidu.privacy.module.miguanservice.IMiguan");
                int cid = data.readInt();
                MiguanServiceCommandParameter param = null;

                if (0 != data.readInt()) {
                    param = (MiguanServiceCommandParameter) MiguanServiceCommandParameter.CREATOR.createFromParcel(data);
                }

                MiguanServiceCommandResult result = this.execCommand(cid, param);
                reply.writeNoException();

                if (result != null) {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE marks the result as a return value, so the
                    // Parcelable may release resources it no longer needs.
                    result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
