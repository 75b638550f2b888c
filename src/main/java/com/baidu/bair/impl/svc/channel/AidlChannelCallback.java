/*
 * Defines the Binder callback a channel uses to report events with primitive values and to forward
 * requests.
 */
package com.baidu.bair.impl.svc.channel;

import android.os.IInterface;
import android.os.RemoteException;

public interface AidlChannelCallback extends IInterface {

    public void onEvent(int type, long requestId, boolean success, float floatInfo,
            double doubleInfo, String stringInfo) throws RemoteException;

    public void onRequest(BpcRequest request) throws RemoteException;
}
