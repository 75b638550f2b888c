package com.baidu.security.datareport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Process-wide singleton that tracks connectivity for the reporting code. After register, each
 * connectivity broadcast recomputes two things from ConnectivityManager: whether any Wi-Fi-like or
 * mobile network is connected, and a coarse network type code. The connected flags are updated
 * under the instance monitor, and all three getters synchronize on it too.
 */
class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static NetworkStateReceiver instance = new NetworkStateReceiver();
    // 0: none/unknown, 1: wifi, 2: 2G, 3: 3G, 4: LTE
    private int networkType = 0;
    // [0]: wifi, wimax or ethernet connected; [1]: mobile connected
    private boolean[] connectedFlags = new boolean[2];

    private NetworkStateReceiver() {
    }

    public static NetworkStateReceiver getInstance() {
        return instance;
    }

    /**
     * Registers for connectivity changes and then computes the state once, so the getters reflect
     * the current network before the first broadcast arrives.
     */
    public void register(final Context context) {
        IntentFilter netState =
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, netState);
        updateConnectedFlags(context);
        updateNetworkType(context);
    }

    public void unregister(final Context context) {
        // Must pair with an earlier register on the same context. Unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Recomputes both pieces of state only for the connectivity action, which is the one
        // action register subscribes to.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            updateConnectedFlags(context);
            updateNetworkType(context);
        }
    }

    private synchronized void updateConnectedFlags(final Context context) {
        // Both flags are cleared first, so a network that has dropped since the last update reads
        // as disconnected. If the service is missing, both flags stay false.
        connectedFlags[0] = false;
        connectedFlags[1] = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

            // Several networks can be reported at once, and any connected one in a group sets that
            // group's flag. For example, Wi-Fi connected with mobile disconnected gives [true,
            // false].
            for (int i = 0; i < networkInfo.length; i++) {
                switch (networkInfo[i].getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                    case ConnectivityManager.TYPE_MOBILE_HIPRI: {
                        if (NetworkInfo.State.CONNECTED == networkInfo[i].getState()) {
                            connectedFlags[1] = true;
                        }
                        break;
                    }
                    case ConnectivityManager.TYPE_WIFI:
                    case ConnectivityManager.TYPE_WIMAX:
                    case ConnectivityManager.TYPE_ETHERNET: {
                        if (NetworkInfo.State.CONNECTED == networkInfo[i].getState()) {
                            connectedFlags[0] = true;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Wi-Fi takes priority over mobile: a connected Wi-Fi network yields 1 and returns without
     * querying telephony. Otherwise a connected mobile network is classed by its radio technology.
     */
    private void updateNetworkType(final Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (activeNetInfo != null) {
                NetworkInfo.State state = activeNetInfo.getState();
                if (NetworkInfo.State.CONNECTED == state) {
                    networkType = 1;
                    return;
                }
            }
            // If neither Wi-Fi nor mobile is connected, or if the telephony service is missing,
            // networkType keeps its previous value instead of being reset.
            activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (activeNetInfo != null) {
                NetworkInfo.State state = activeNetInfo.getState();
                if (NetworkInfo.State.CONNECTED == state) {
                    TelephonyManager telephonyManager =
                            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        // For example, a device on NETWORK_TYPE_HSPAP gets 3 and one on EDGE gets
                        // 2. Any technology not listed here gets 0.
                        switch (telephonyManager.getNetworkType()) {
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                networkType = 4;
                                break;

                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                                networkType = 3;
                                break;

                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                networkType = 2;
                                break;

                            default:
                                networkType = 0;
                                break;
                        }
                    }
                }
            }
        }
    }

    public synchronized boolean isConnected() {
        // True when either group has a connected network. UploadTask checks this before it takes a
        // packet to send.
        return connectedFlags[0] || connectedFlags[1];
    }

    public synchronized boolean isWifiConnected() {
        return connectedFlags[0];
    }

    public synchronized int getNetworkType() {
        return networkType;
    }
}
