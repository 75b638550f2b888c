package com.baidu.privacy.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** BackupServiceStub */
public abstract class BackupServiceStub extends Binder implements IBackupService {

    /**
     * Callers must write this exact token with writeInterfaceToken, or enforceInterface rejects
     * the call.
     */
    private static final String DESCRIPTOR = "com.baidu.privacy.Demo.IPCBackupService";

    /**
     * These codes are part of the wire contract, so renumbering breaks existing callers. The order
     * of the switch cases does not matter.
     */
    static final int TRANSACTION_getBackupSize = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_startBackup = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_deleteBackup = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_getBackupCount = IBinder.FIRST_CALL_TRANSACTION + 3;

    public BackupServiceStub() {
        // Registers this object as the local implementation, so queryLocalInterface with
        // DESCRIPTOR returns it in-process.
        this.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
        RemoteException {

        switch (code) {
        case INTERFACE_TRANSACTION: {
            reply.writeString(DESCRIPTOR);
            return true;
        }

        case TRANSACTION_getBackupSize: {
            data.enforceInterface(DESCRIPTOR);

            String backupName;
            // This is null if the caller wrote a null string, and it is passed on unchanged.
            backupName = data.readString();

            long backupSize;
            backupSize = this.getBackupSize(backupName);

            reply.writeNoException();
            reply.writeLong(backupSize);
            return true;
        }

        case TRANSACTION_getBackupCount: {
            data.enforceInterface(DESCRIPTOR);

            long backupCount;
            backupCount = this.getBackupCount();

            reply.writeNoException();
            reply.writeLong(backupCount);
            return true;
        }

        case TRANSACTION_startBackup: {
            data.enforceInterface(DESCRIPTOR);

            this.startBackup();

            reply.writeNoException();
            return true;
        }

        case TRANSACTION_deleteBackup: {
            data.enforceInterface(DESCRIPTOR);

            String backupName;
            backupName = data.readString();

            this.deleteBackup(backupName);

            reply.writeNoException();
            return true;
        }
        }
        // Unknown codes fall through to Binder.
        return super.onTransact(code, data, reply, flags);
    }
}
