/*
 * Server-side Binder base for the channel service. A subclass supplies sendPrimitives,
 * fetchCached, register and cancel, and onTransact decodes each incoming Parcel, invokes the
 * matching method and writes the reply. asInterface gives clients either the local object or an
 * AidlChannelProxy, so callers use IBpcService the same way inside or outside the process.
 */
package com.baidu.bair.impl.svc.channel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.bair.impl.svc.RuntimeParcelable;

public abstract class AidlChannelStub extends Binder implements IBpcService {

    /**
     * Serves both as the interface token checked in onTransact and as the name returned for
     * INTERFACE_TRANSACTION; the proxy writes this same constant.
     */
    static final String DESCRIPTOR = "com.baidu.bair.impl.svc.bpc.IAidlChannel";

    /**
     * The four codes run consecutively from FIRST_CALL_TRANSACTION and are shared with
     * AidlChannelProxy; changing them on one side only would misroute calls.
     */
    static final int TRANSACTION_sendPrimitives = (IBinder.FIRST_CALL_TRANSACTION + 0);

    static final int TRANSACTION_fetchCached = (IBinder.FIRST_CALL_TRANSACTION + 1);

    static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 2);

    static final int TRANSACTION_cancel = (IBinder.FIRST_CALL_TRANSACTION + 3);

    public AidlChannelStub() {
        // Makes queryLocalInterface return this object within the same process.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IBpcService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null)) && (iin instanceof IBpcService)) {
            return ((IBpcService) iin);
        }
        // A remote binder is wrapped so that every call is marshalled through transact.
        return new AidlChannelProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        boolean result;

        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                result = true;
                break;
            }
            case TRANSACTION_sendPrimitives: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                long _arg1;
                _arg1 = data.readLong();
                boolean _arg2;
                // Any non-zero int decodes as true, which matches the proxy's 1/0 encoding.
                _arg2 = (0 != data.readInt());
                float _arg3;
                _arg3 = data.readFloat();
                double _arg4;
                _arg4 = data.readDouble();
                String _arg5;
                _arg5 = data.readString();

                this.sendPrimitives(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);

                reply.writeNoException();
                result = true;
                break;
            }
            case TRANSACTION_fetchCached: {
                data.enforceInterface(DESCRIPTOR);
                BpcRequest _arg0;
                // The leading int says whether a BpcRequest was written; 0 gives fetchCached a
                // null request.
                if ((0 != data.readInt())) {
                    _arg0 = (BpcRequest) BpcRequest.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }

                String _result = this.fetchCached(_arg0);
                reply.writeNoException();
                // Order matters: the proxy reads the exception header first and then this string.
                reply.writeString(_result);

                result = true;
                break;
            }
            case TRANSACTION_register: {
                data.enforceInterface(DESCRIPTOR);

                String _arg0;
                _arg0 = data.readString();

                AidlChannelCallback _arg1;
                // The callback binder is wrapped through AidlChannelCallbackStub, so register
                // receives a proxy for a remote client, or the callback object itself when
                // in-process; a null binder gives null.
                _arg1 = AidlChannelCallbackStub.asInterface(data.readStrongBinder());
                RuntimeParcelable _arg2;
                if ((0 != data.readInt())) {
                    // Decoded with RuntimeParcelable's own CREATOR, after the presence flag.
                    _arg2 = (RuntimeParcelable) RuntimeParcelable.CREATOR.createFromParcel(data);
                } else {
                    _arg2 = null;
                }

                this.register(_arg0, _arg1, _arg2);

                reply.writeNoException();
                result = true;
                break;
            }
            case TRANSACTION_cancel: {
                data.enforceInterface(DESCRIPTOR);

                String _arg0;
                _arg0 = data.readString();
                this.cancel(_arg0);
                reply.writeNoException();
                result = true;
                break;
            }

            default: {
                result = super.onTransact(code, data, reply, flags);
                break;
            }
        }

        return result;
    }

}
