package com.baidu.privacy.ipc;

import android.os.IInterface;

/** IBackupService */
public interface IBackupService extends IInterface {

    /**
     * Binder contract. Each method here has a transaction code in BackupServiceStub and needs one
     * there.
     */
    long getBackupSize(final String backupName);

    void startBackup();

    long getBackupCount();

    void deleteBackup(String backupName);
}
