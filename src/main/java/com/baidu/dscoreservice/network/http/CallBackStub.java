/*
 * Receiving side of the ICallBack Binder interface: a subclass implements the four callbacks and
 * this class turns incoming transactions into calls on them. asInterface returns the local object
 * when the binder lives in the same process and otherwise wraps it in a CallBackProxy. Each
 * transaction checks the interface token, unpacks an optional DSHttpMessage, calls the matching
 * callback on the Binder thread and writes an empty success reply.
 */
package com.baidu.dscoreservice.network.http;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CallBackStub extends Binder implements ICallBack {
    private static final String DESCRIPTOR = "com.baidu.dscoreservice.network.http.ICallBack";
    /**
     * Transaction codes are offsets from FIRST_CALL_TRANSACTION. The sending side must use the
     * same numbers, because onTransact dispatches only on them. Any code it does not know falls
     * through to Binder's default handling.
     */
    static final int TRANSACTION_onStart = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onCanceled = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onSuccess = (IBinder.FIRST_CALL_TRANSACTION + 3);

    public CallBackStub() { attachInterface(this, DESCRIPTOR); }
    /**
     * A null binder gives a null ICallBack, so a request sent without a callback keeps a null
     * reference rather than getting a proxy.
     */
    public static ICallBack asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
        if (((iIn != null)) && (iIn instanceof ICallBack)) {
            return (ICallBack) iIn;
        }
        return new CallBackProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onStart: {
                data.enforceInterface(DESCRIPTOR);
                this.onStart();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onCanceled: {
                data.enforceInterface(DESCRIPTOR);
                DSHttpMessage msg;
                // A leading int says whether a message follows. Zero means the sender passed null;
                // any other value means a DSHttpMessage is parcelled next.
                if (data.readInt() != 0) {
                    msg = (DSHttpMessage) DSHttpMessage.CREATOR.createFromParcel(data);
                } else {
                    msg = null;
                }
                this.onCanceled(msg);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onError: {
                data.enforceInterface(DESCRIPTOR);
                DSHttpMessage msg;
                if (data.readInt() != 0) {
                    msg = (DSHttpMessage) DSHttpMessage.CREATOR.createFromParcel(data);
                } else {
                    msg = null;
                }
                this.onError(msg);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onSuccess: {
                data.enforceInterface(DESCRIPTOR);
                DSHttpMessage msg;
                if (data.readInt() != 0) {
                    msg = (DSHttpMessage) DSHttpMessage.CREATOR.createFromParcel(data);
                } else {
                    msg = null;
                }
                this.onSuccess(msg);
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
