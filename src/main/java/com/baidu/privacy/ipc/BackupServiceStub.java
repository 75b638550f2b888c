/*
 * Server-side Binder stub for IBackupService that decodes incoming transactions and dispatches
 * them to the abstract methods a subclass implements. Each call checks the interface token, reads
 * any string argument from the data parcel, and writes a no-exception header followed by any long
 * result into the reply. Unknown codes fall through to Binder's default handling.
 */
package com.baidu.privacy.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** BackupServiceStub */
public abstract class BackupServiceStub extends Binder implements IBackupService {

    private static final String DESCRIPTOR = "com.baidu.privacy.Demo.IPCBackupService";

    /**
     * Codes start at FIRST_CALL_TRANSACTION and follow this order, and a client proxy must use the
     * same numbers; for example, getSeqId is FIRST_CALL_TRANSACTION + 3.
     */
    static final int TRANSACTION_startBackup = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_stopBackup = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_sendVerify = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_getSeqId = IBinder.FIRST_CALL_TRANSACTION + 3;

    public BackupServiceStub() {
        // Registers this object as the local implementation, so an in-process queryLocalInterface
        // with DESCRIPTOR returns it directly instead of a proxy.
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

        case TRANSACTION_startBackup: {
            // Throws SecurityException when the caller's interface token differs from DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);

            String qrResult;
            qrResult = data.readString();

            long seqId;
            seqId = this.startBackup(qrResult);

            reply.writeNoException();
            reply.writeLong(seqId);
            return true;
        }

        case TRANSACTION_getSeqId: {
            data.enforceInterface(DESCRIPTOR);

            long seqId;
            seqId = this.getSeqId();

            reply.writeNoException();
            reply.writeLong(seqId);
            return true;
        }

        case TRANSACTION_stopBackup: {
            data.enforceInterface(DESCRIPTOR);

            this.stopBackup();

            reply.writeNoException();
            return true;
        }

        case TRANSACTION_sendVerify: {
            data.enforceInterface(DESCRIPTOR);

            String verifyCode;
            verifyCode = data.readString();

            this.sendVerify(verifyCode);

            reply.writeNoException();
            return true;
        }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
