package com.baidu.dscoreservice.network;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.baidu.dscoreservice.network.connectivity.ConnectivityReceiver;
import com.baidu.dscoreservice.network.http.DSHttpRequest;
import com.baidu.dscoreservice.network.http.DSHttpScheduler;

/**
 * The core service's network binder, one per process, over DSHttpScheduler. Creating it starts
 * watching the network state the scheduler needs.
 */
public class NetWorkService extends Binder implements NetWorkInterface {
    private static volatile NetWorkService instance;
    private final DSHttpScheduler scheduler;

    private NetWorkService(Context context) {
        ConnectivityReceiver.getInstance().register(context);
        scheduler = new DSHttpScheduler(context);
    }

    public static NetWorkService getInstance(Context context) {
        if (instance == null) {
            synchronized (NetWorkService.class) {
                if (instance == null) {
                    instance = new NetWorkService(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void sendRequest(DSHttpRequest request) throws RemoteException {
        scheduler.execute(request);
    }

    @Override
    public void cancelTask(String requestId) throws RemoteException {
        scheduler.cancel(requestId);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
