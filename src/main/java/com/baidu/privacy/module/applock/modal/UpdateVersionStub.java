/*
 * Server side of IUpdateVersion over Binder; a subclass supplies the three methods. onTransact
 * decodes each incoming call, checks the interface token, reads the arguments in the order
 * UpdateVersionProxy writes them, invokes the method and writes a no-exception reply. asInterface
 * gives a caller either the local object or a proxy that marshals calls to it.
 */
package com.baidu.privacy.module.applock.modal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class UpdateVersionStub extends Binder implements IUpdateVersion {
    /**
     * Token the proxy writes and enforceInterface checks, so both sides must use the same string.
     */
    static final String DESCRIPTOR = "com.baidu.privacy.module.applock.modal.IUpdateVersion";

    public UpdateVersionStub() {
        // Registers this object under DESCRIPTOR so queryLocalInterface in the same process finds
        // it.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IUpdateVersion asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }

        // A non-null local interface means the binder lives in this process, so calls go straight
        // to the object with no parceling; otherwise a proxy marshals them.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if ((iin != null) && (iin instanceof IUpdateVersion)) {
            return (IUpdateVersion)iin;
        }

        return new UpdateVersionProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_updateVersion:
                data.enforceInterface(DESCRIPTOR);

                // Reads must follow the proxy's write order exactly: long, three strings, int,
                // string.
                long versionCode = data.readLong();
                String path = data.readString();
                String message = data.readString();
                String url = data.readString();
                int forceUpdate = data.readInt();
                String md5sum = data.readString();
                this.updateVersion(versionCode, path, message, url, forceUpdate, md5sum);
                reply.writeNoException();

                return true;
            case TRANSACTION_updateVersionInfo:
                data.enforceInterface(DESCRIPTOR);
                versionCode = data.readLong();
                path = data.readString();
                message = data.readString();
                int mode = data.readInt();
                int popup = data.readInt();
                String btnName = data.readString();
                this.updateVersionInfo(versionCode, path, message, mode, popup, btnName);

                reply.writeNoException();
                return true;
            case TRANSACTION_cancelVersion:
                data.enforceInterface(DESCRIPTOR);
                versionCode = data.readLong();
                this.cancelVersion(versionCode);
                reply.writeNoException();
                return true;
        }

        // Codes not handled above fall back to Binder's default handling, which answers only the
        // framework's own codes.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION and are shared with the proxy; renumbering one
     * side alone would route calls to the wrong method.
     */
    static final int TRANSACTION_updateVersion = FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_updateVersionInfo = FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_cancelVersion = FIRST_CALL_TRANSACTION + 2;
}
