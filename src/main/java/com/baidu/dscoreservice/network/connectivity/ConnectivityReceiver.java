package com.baidu.dscoreservice.network.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Process-wide view of the active network for the HTTP client: its type as one bit of a request's
 * net-type mask (0 none, 2 wifi or other local link, 4 mobile) and its APN name (upper case, ""
 * when there is none), which picks the WAP proxy.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 2;
    public static final int NET_MOBILE = 4;

    private static final ConnectivityReceiver instance = new ConnectivityReceiver();
    private volatile int networkType = NET_NONE;
    private volatile String extraInfo = "";

    public static ConnectivityReceiver getInstance() {
        return instance;
    }

    /** Starts following CONNECTIVITY_ACTION; the state is read at once too. */
    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        update(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        update(context);
    }

    private void update(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            networkType = NET_NONE;
            extraInfo = "";
            return;
        }
        networkType = info.getType() == ConnectivityManager.TYPE_MOBILE ? NET_MOBILE : NET_WIFI;
        String apn = info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getExtraInfo() : null;
        extraInfo = apn == null ? "" : apn.toUpperCase();
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getNetworkExtraInfo() {
        return extraInfo;
    }
}
