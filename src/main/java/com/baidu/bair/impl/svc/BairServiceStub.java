/*
 * Binder base for the service side. It registers itself as the local IBairService and unpacks
 * incoming transactions into onEvent and getBinder calls on the subclass. It then writes the
 * results back. asInterface is the client entry point and returns either the local object or a
 * BairServiceProxy.
 */
package com.baidu.bair.impl.svc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BairServiceStub extends Binder implements IBairService {
    public BairServiceStub() {
        // Registering lets queryLocalInterface in asInterface find this object in the same
        // process, so calls skip Parcels.
        attachInterface(this, "com.baidu.bair.impl.svc.IBairService");
    }

    public static IBairService asInterface(IBinder obj) {
        IBairService result;
        if (obj == null) {
            result = null;
        } else {
            IInterface iface = obj
                    .queryLocalInterface("com.baidu.bair.impl.svc.IBairService");
            // In the same process the object itself is returned; from another process
            // queryLocalInterface gives null and a proxy is built.
            if ((iface != null) && ((iface instanceof IBairService))) {
                result = (IBairService) iface;
            } else {
                result = new BairServiceProxy(obj);
            }
        }
        return result;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.baidu.bair.impl.svc.IBairService");
                // Reads in the order the proxy writes: int, long, int as boolean, float, double,
                // string. Changing one side without the other misreads every field after the
                // change.
                onEvent(data.readInt(), data.readLong(), data.readInt() != 0,
                        data.readFloat(), data.readDouble(), data.readString());
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.baidu.bair.impl.svc.IBairService");
                IBinder _result = getBinder();
                reply.writeNoException();
                reply.writeStrongBinder(_result);
                return true;
            // This is IBinder.INTERFACE_TRANSACTION, answered with the descriptor string.
            case 1598968902:
                reply.writeString("com.baidu.bair.impl.svc.IBairService");
                return true;
        }
        // Unknown codes get Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
