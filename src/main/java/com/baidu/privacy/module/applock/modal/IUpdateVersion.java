/*
 * Binder interface with three calls that pass a version code plus strings and flags.
 * UpdateVersionStub serves it and UpdateVersionProxy carries it across processes.
 */
package com.baidu.privacy.module.applock.modal;

import android.os.IInterface;
import android.os.RemoteException;

public interface IUpdateVersion extends IInterface {
    public void updateVersion(long versionCode, String path, String message, 
                              String url, int forceUpdate, String md5sum) throws RemoteException;

    public void updateVersionInfo(long versionCode, String path, String message, 
                                  int mode, int popup, String btnName) throws RemoteException;

    public void cancelVersion(long versionCode) throws RemoteException;
}
