/*
 * Binder interface for a backup service: start from a result string and get a long sequence id,
 * stop, query that id, and send a verification code.
 */
package com.baidu.privacy.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/** IBackupService */
public interface IBackupService extends IInterface {

    long startBackup(final String qrResult) throws RemoteException;

    void stopBackup() throws RemoteException;

    long getSeqId() throws RemoteException;

    void sendVerify(String verifyCode) throws RemoteException;
}
