/*
 * Server-side Binder base for the callback. Subclasses implement onEvent and onRequest, and
 * onTransact unpacks each incoming Parcel in the order the proxy wrote it before calling them.
 * asInterface gives a caller either the local object or a proxy for a remote one.
 */
package com.baidu.bair.impl.svc.channel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AidlChannelCallbackStub extends Binder implements AidlChannelCallback {

    static final String DESCRIPTOR = "com.baidu.bair.impl.svc.bpc.IAidlChannelCallback";

    /**
     * These codes must stay in step with the proxy; reordering them would route a call to the
     * wrong method.
     */
    static final int TRANSACTION_onEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);

    static final int TRANSACTION_onRequest = (IBinder.FIRST_CALL_TRANSACTION + 1);

    public AidlChannelCallbackStub() {
        // Registering under DESCRIPTOR makes queryLocalInterface return this object in the same
        // process, so asInterface skips the proxy.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static AidlChannelCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null)) && (iin instanceof AidlChannelCallback)) {
            return ((AidlChannelCallback) iin);
        }
        // Any other binder, including one from another process, is wrapped so that its calls go
        // through transact.
        return new AidlChannelCallbackProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean result;
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                result = true;
                break;
            }
            case TRANSACTION_onEvent: {
                // Throws if the caller's interface token is not DESCRIPTOR, which rejects Parcels
                // meant for another interface.
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                long _arg1;
                _arg1 = data.readLong();
                boolean _arg2;
                _arg2 = (0 != data.readInt());
                float _arg3;
                _arg3 = data.readFloat();
                double _arg4;
                _arg4 = data.readDouble();
                String _arg5;
                _arg5 = data.readString();

                this.onEvent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);

                // Written after the call returns, so the proxy's readException finds no error and
                // returns normally.
                reply.writeNoException();
                result = true;
                break;
            }
            case TRANSACTION_onRequest: {
                data.enforceInterface(DESCRIPTOR);
                BpcRequest _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = (BpcRequest) BpcRequest.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }

                this.onRequest(_arg0);

                reply.writeNoException();
                result = true;
                break;
            }

            default: {
                // Unknown codes fall through to Binder, which handles its own system transactions
                // and returns false for anything else.
                result = super.onTransact(code, data, reply, flags);
                break;

            }
        }

        return result;
    }

}
