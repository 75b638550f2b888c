package com.baidu.privacy.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/** IBackupService */
public interface IBackupService extends IInterface {

    /**
     * Binder contract. Each method here has a transaction code in BackupServiceStub and needs one
     * there.
     */
    long getBackupSize(final String backupName) throws RemoteException;

    void startBackup() throws RemoteException;

    long getBackupCount() throws RemoteException;

    void deleteBackup(String backupName) throws RemoteException;
}
