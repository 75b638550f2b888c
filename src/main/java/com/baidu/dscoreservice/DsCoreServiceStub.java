/*
 * Service-side Binder base for IDSCoreService. Subclasses supply the five methods, and onTransact
 * decodes each incoming transaction code, calls the matching method and writes its result.
 * asInterface is the client entry point: it returns the local object when the binder lives in the
 * same process, and a DsCoreServiceProxy otherwise.
 */
package com.baidu.dscoreservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DsCoreServiceStub extends Binder implements IDSCoreService {

    static final String DESCRIPTOR = "com.baidu.dscoreservice.IDSCoreService";

    /**
     * Codes 1 to 5 must match the ones the proxy sends; changing one breaks clients that still use
     * the old value.
     */
    static final int TRANSACTION_isenable = 1;

    static final int TRANSACTION_getname = 2;

    static final int TRANSACTION_getnetworkbinder = 3;

    static final int TRANSACTION_getschedulebinder = 4;

    static final int TRANSACTION_getextrabinder = 5;

    public DsCoreServiceStub() {
        // Registering this object under DESCRIPTOR is what lets queryLocalInterface find it within
        // the same process.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IDSCoreService asInterface(IBinder binder) {
        IDSCoreService retInterface = null;
        // A null binder yields null.
        if (binder == null) {
            retInterface = null;
        } else {
            final IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // No local object, or one of another type, means the binder is remote, so calls go
            // through a proxy.
            if (iin == null || !(iin instanceof IDSCoreService)) {
                retInterface = new DsCoreServiceProxy(binder);
            } else {
                retInterface = (IDSCoreService) iin;
            }

        }

        return retInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Answers the framework's interface query with the descriptor.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_isenable:
                // Throws SecurityException if the caller wrote a different interface token.
                data.enforceInterface(DESCRIPTOR);
                String name = data.readString();
                boolean result = this.isEnabled(name);
                reply.writeNoException();
                // Booleans travel as 1 or 0.
                reply.writeInt((result ? 1 : 0));
                return true;
            case TRANSACTION_getname:
                data.enforceInterface(DESCRIPTOR);
                String name1 = this.getName();
                reply.writeNoException();
                reply.writeString(name1);
                return true;
            case TRANSACTION_getnetworkbinder:
                data.enforceInterface(DESCRIPTOR);
                IBinder binder = this.getNetworkBinder();
                reply.writeNoException();
                reply.writeStrongBinder(binder);
                return true;
            case TRANSACTION_getschedulebinder:
                data.enforceInterface(DESCRIPTOR);
                IBinder binder1 = this.getScheduleBinder();
                reply.writeNoException();
                reply.writeStrongBinder(binder1);
                return true;
            case TRANSACTION_getextrabinder:
                data.enforceInterface(DESCRIPTOR);
                IBinder binder2 = this.getExtraBinder();
                reply.writeNoException();
                reply.writeStrongBinder(binder2);
                return true;
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
