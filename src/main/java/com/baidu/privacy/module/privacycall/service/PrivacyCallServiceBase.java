package com.baidu.privacy.module.privacycall.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.privacy.common.BDObject;

import java.util.List;

/**
 * Stub of IPrivacyCallService: the service side extends it, asInterface gives callers the local
 * object in the same process and a Proxy across processes.
 */
public abstract class PrivacyCallServiceBase extends Binder implements IPrivacyCallService {

    private static final String DESCRIPTOR =
            "com.baidu.privacy.module.privacycall.service.IPrivacyCallService";
    static final int TRANSACTION_getContacts = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_getCallDatas = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_getCallLogs = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_getPrivacyContacts = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_doDbOperation = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_getContactNumbers = IBinder.FIRST_CALL_TRANSACTION + 5;

    public PrivacyCallServiceBase() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IPrivacyCallService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface local = obj.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IPrivacyCallService) {
            return (IPrivacyCallService) local;
        }
        return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code < TRANSACTION_getContacts || code > TRANSACTION_getContactNumbers) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case TRANSACTION_getContacts:
                reply.writeNoException();
                reply.writeList(getContacts());
                break;
            case TRANSACTION_getCallDatas:
                reply.writeNoException();
                reply.writeList(getCallDatas());
                break;
            case TRANSACTION_getCallLogs:
                reply.writeNoException();
                reply.writeList(getCallLogs());
                break;
            case TRANSACTION_getPrivacyContacts:
                List contacts = getPrivacyContacts(data.readString());
                reply.writeNoException();
                reply.writeList(contacts);
                break;
            case TRANSACTION_doDbOperation:
                int operationType = data.readInt();
                BDObject result = doDbOperation(operationType, readBDObject(data));
                reply.writeNoException();
                writeBDObject(reply, result);
                break;
            default:
                BDObject numbers = getContactNumbers();
                reply.writeNoException();
                writeBDObject(reply, numbers);
                break;
        }
        return true;
    }

    static void writeBDObject(Parcel parcel, BDObject obj) {
        if (obj == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            obj.writeToParcel(parcel, 0);
        }
    }

    static BDObject readBDObject(Parcel parcel) {
        return parcel.readInt() == 0 ? null : (BDObject) BDObject.CREATOR.createFromParcel(parcel);
    }

    private static class Proxy implements IPrivacyCallService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        private Parcel call(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                reply.readException();
            } catch (RemoteException | RuntimeException e) {
                reply.recycle();
                throw e;
            } finally {
                data.recycle();
            }
            return reply;
        }

        private List readList(int code, String argument) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            if (code == TRANSACTION_getPrivacyContacts) {
                data.writeString(argument);
            }
            Parcel reply = call(code, data);
            try {
                return reply.readArrayList(PrivacyCallServiceBase.class.getClassLoader());
            } finally {
                reply.recycle();
            }
        }

        @Override
        public List getContacts() throws RemoteException {
            return readList(TRANSACTION_getContacts, null);
        }

        @Override
        public List getCallDatas() throws RemoteException {
            return readList(TRANSACTION_getCallDatas, null);
        }

        @Override
        public List getCallLogs() throws RemoteException {
            return readList(TRANSACTION_getCallLogs, null);
        }

        @Override
        public List getPrivacyContacts(String number) throws RemoteException {
            return readList(TRANSACTION_getPrivacyContacts, number);
        }

        @Override
        public BDObject doDbOperation(int operationType, BDObject obj) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(operationType);
            writeBDObject(data, obj);
            Parcel reply = call(TRANSACTION_doDbOperation, data);
            try {
                return readBDObject(reply);
            } finally {
                reply.recycle();
            }
        }

        @Override
        public BDObject getContactNumbers() throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            Parcel reply = call(TRANSACTION_getContactNumbers, data);
            try {
                return readBDObject(reply);
            } finally {
                reply.recycle();
            }
        }
    }
}
