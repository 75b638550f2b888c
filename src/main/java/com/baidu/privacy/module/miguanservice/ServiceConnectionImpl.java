/*
 * Links the binder callbacks to MiguanServiceClient by writing its package-visible miguanService
 * field: it is set from the binder on connect and cleared on disconnect.
 */
package com.baidu.privacy.module.miguanservice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.baidu.privacy.util.Logger;

/**
 * 服务链接
 */
class ServiceConnectionImpl implements ServiceConnection {

    /**
     * Client
     */
    final MiguanServiceClient client;

    /**
     * 构造函数
     * @param client
     */
    ServiceConnectionImpl(final MiguanServiceClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(final ComponentName name,
            final IBinder service) {
        Logger.verbose(MiguanServiceClient.TAG, "Service connected.");
        client.miguanService = MiguanServiceStub
                .asInterface(service);
    }

    /**
     * 服务关闭
     */
    @Override
    public void onServiceDisconnected(final ComponentName name) {
        Logger.verbose(MiguanServiceClient.TAG,
                "Service disconnected.");
        // Clearing the proxy makes the next execCommand call bindService again instead of using a
        // dead binder.
        client.miguanService = null;
    }
}
