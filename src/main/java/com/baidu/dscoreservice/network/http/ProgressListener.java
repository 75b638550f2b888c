/*
 * Binder interface that receives transfer progress as bytes done, total bytes and a speed figure.
 */
package com.baidu.dscoreservice.network.http;

import android.os.IInterface;
import android.os.RemoteException;

public interface ProgressListener extends IInterface {
    void onProgress(long progress, long total, long speedBps) throws RemoteException;
}
