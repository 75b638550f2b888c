/*
 * Binder interface of the remote service: a cached fetch that returns a string, cancel by id,
 * registering a key with a callback and an info object, and a call that carries primitive values.
 */
package com.baidu.bair.impl.svc.channel;

import android.os.IInterface;
import android.os.RemoteException;

import com.baidu.bair.impl.svc.RuntimeParcelable;

public interface IBpcService extends IInterface {

    String fetchCached(BpcRequest request) throws RemoteException;

    void cancel(String id) throws RemoteException;

    void register(String key, AidlChannelCallback callback,
                  RuntimeParcelable info)
            throws RemoteException;

    void sendPrimitives(int id, long time, boolean priority,
                        float x, double y, String payload)
            throws RemoteException;

}
