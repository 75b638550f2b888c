/*
 * Binder interface a client implements to learn how a request went: a start signal, plus success,
 * error and cancel outcomes that each carry a DSHttpMessage.
 */
package com.baidu.dscoreservice.network.http;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICallBack extends IInterface {
    void onStart() throws RemoteException;
    void onSuccess(DSHttpMessage message) throws RemoteException;
    void onError(DSHttpMessage message) throws RemoteException;
    void onCanceled(DSHttpMessage message) throws RemoteException;
}
