/*
 * Receiver registered by AppManager.registerReceivers for package and external-storage broadcasts;
 * it forwards each intent unchanged to dispatchBroadcast on the thread that delivers it.
 */
package com.baidu.privacy.module.applock.appmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageReceiver extends BroadcastReceiver {


    final AppManager manager;

    PackageReceiver(AppManager m) {
        super();
        manager = m;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.dispatchBroadcast(context, intent);
    }
}
