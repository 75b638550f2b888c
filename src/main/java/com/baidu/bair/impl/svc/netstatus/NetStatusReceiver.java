package com.baidu.bair.impl.svc.netstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.bair.ext.svc.listener.StatusListener;

/**
 * Connectivity receiver of the transfer engine: tells its listener the new network type mask.
 */
public class NetStatusReceiver extends BroadcastReceiver {
    private static final NetStatusReceiver instance = new NetStatusReceiver();
    private volatile StatusListener listener;

    public static NetStatusReceiver getInstance() {
        return instance;
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StatusListener l = listener;
        if (l != null) {
            l.onStatusChanged(NetworkUtils.getNetworkType(context));
        }
    }
}
