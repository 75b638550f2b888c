package com.baidu.dscoreservice.network;

import android.os.IInterface;
import android.os.RemoteException;

import com.baidu.dscoreservice.network.http.DSHttpRequest;

/**
 * The core service's network binder: sends HTTP requests and cancels them by request id.
 */
public interface NetWorkInterface extends IInterface {
    void sendRequest(DSHttpRequest request) throws RemoteException;

    void cancelTask(String requestId) throws RemoteException;
}
